/*
 * Robolectric test of the garage parsers together with the Parcelable round trip of their results.
 * GARAGE is parsed by GetGarage into a MyGarageResult, and ADDED by AddMyGarageVehicle into a
 * LocalCar. The first garage car and the added car are then put into one Bundle. The Bundle is
 * written to a Parcel, rewound and read back, and the fields are checked only on the restored
 * objects. So a field lost either in parsing or in writing and reading the Parcel fails the test.
 */
package com.midenex.elead.http.impl;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.midenex.elead.db.model.LocalCar;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.MyGarageResult;
import com.midenex.elead.utils.DateFormatterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The back-end's garage answer becomes the model classes, and the cars it holds, as well as the
 * car the server answers a new vehicle with, come back whole from a saved screen's Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageAnswerTest {
    /**
     * A garage answer with one car carrying colours, one image, a thumbnail, one upcoming service
     * and two history entries, the newer first.
     */
    private static final String GARAGE = "{\"last_edit_date\":\"2024-03-15T10:22:31\",\"my-garage\":[{\"id\":17,"
            + "\"year\":2015,\"make\":\"Honda\",\"model\":\"Accord\",\"body\":\"EX-L\",\"extColors\":[\"EX-L\"],"
            + "\"vin\":\"1HGCR2F8XFA000000\",\"mileage\":42000,\"thumb\":\"http://localhost:8093/img/thumbs/17.png\","
            + "\"images\":[\"http://localhost:8093/img/garage/17.png\"],\"service\":{"
            + "\"upcoming\":[{\"date\":\"2024-03-20T09:30:00\",\"description\":\"Oil Change\",\"hasDate\":true}],"
            + "\"history\":[{\"date\":\"2023-11-02T08:00:00\",\"description\":\"Tire Rotation\"},"
            + "{\"date\":\"2023-05-10T08:00:00\",\"description\":\"Brake Inspection\"}]}}]}";
    /**
     * The answer for a newly added vehicle: a single object with no service block.
     */
    private static final String ADDED = "{\"id\":18,\"year\":2016,\"make\":\"Honda\",\"model\":\"Civic\","
            + "\"extColors\":[\"LX\"],\"vin\":\"2HGFC2F51GH000001\",\"mileage\":1200,\"body\":\"LX\"}";

    @Test
    public void theGarageAnswerParsesAndItsCarsSurviveASavedScreen() {
        MyGarageResult garage = (MyGarageResult) new GetGarage(1, 10).parseStringResponse(GARAGE);
        // Formatting the parsed edit date gives back the same string the answer held, so parsing
        // keeps the time to the second.
        assertEquals("2024-03-15T10:22:31", DateFormatterUtil.getDateFormatString(garage.getLastEditDate()));
        LocalCar added = (LocalCar) new AddMyGarageVehicle(null).parseStringResponse(ADDED);

        Bundle saved = new Bundle();
        saved.putParcelable("garage", garage.getGarageList().get(0));
        saved.putParcelable("added", added);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader lets the Bundle find and create the app's Parcelable classes;
        // setDataPosition(0) above rewinds the Parcel so reading starts at its first byte.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        InventoryItem car = restored.getParcelable("garage");
        assertEquals("17", car.getUniqueID());
        // The title is built from year, make and model joined by single spaces.
        assertEquals("2015 Honda Accord", car.getTitle());
        assertEquals("1HGCR2F8XFA000000", car.getVin());
        assertEquals(42000, car.getMileage());
        assertEquals(Arrays.asList("EX-L"), car.getExtColors());
        assertEquals(Arrays.asList("http://localhost:8093/img/garage/17.png"), car.getImages());
        assertEquals("http://localhost:8093/img/thumbs/17.png", car.getThumb());
        // History comes newest first, as the garage card shows its first entry as the last service.
        assertEquals("Tire Rotation", car.getService().getHistory().get(0).getDescription());
        // Dates come back in MM/dd/yyyy form, which is the form the history screen shows.
        assertEquals("11/02/2023", DateFormatterUtil.getDateString(car.getService().getHistory().get(0).getDate()));
        assertEquals(2, car.getService().getHistory().size());
        assertEquals("Oil Change", car.getService().getUpcoming().get(0).getDescription());
        assertEquals("03/20/2024", DateFormatterUtil.getDateString(car.getService().getUpcoming().get(0).getDate()));

        LocalCar local = restored.getParcelable("added");
        // The numeric id from the answer comes back as a string.
        assertEquals("18", local.getUniqueID());
        assertEquals("2016 Honda Civic", local.getTitle());
        assertEquals(1200, local.getMileage());
        assertEquals(Arrays.asList("LX"), local.getExtColors());
    }
}
