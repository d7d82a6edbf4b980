/*
 * Holds brand presentation and contact data: name, startup image and banner logo references,
 * address, phones, staff names, email, three scheduling entries and styling options. Gson fills
 * the fields from the JSON keys in the SerializedName annotations. Parcelable support lets it
 * travel inside other parcels, such as the one ApplicationInfo writes. writeToParcel and the
 * private constructor must walk the fields in the same sequence.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Branding implements Parcelable{

    private String name;
    @SerializedName("startup_image")
    private String startupImage;
    @SerializedName("banner_logo")
    private String bannerLogo;
    private String address;
    /**
     * Nested Parcelable; writeParcelable and readParcelable also carry a null value through the
     * parcel.
     */
    private Phones phones;
    @SerializedName("sales_person")
    private String salesPerson;
    @SerializedName("service_advisor")
    private String serviceAdvisor;
    /**
     * scheduleService, scheduleSales and scheduleParts share the ScheduleService type, so they are
     * told apart only by their position in the parcel.
     */
    @SerializedName("schedule_service")
    private ScheduleService scheduleService;
    private String email;
    @SerializedName("schedule_sales")
    private ScheduleService scheduleSales;
    @SerializedName("schedule_parts")
    private ScheduleService scheduleParts;
    /**
     * Read from JSON key style_options; stays null when absent, and the parcel calls pass that
     * null through.
     */
    @SerializedName("style_options")
    private BrandStylingOptions styling;

    /**
     * Public no-arg constructor for Gson and for direct creation.
     */
    public Branding() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartupImage() {
        return startupImage;
    }

    public void setStartupImage(String startupImage) {
        this.startupImage = startupImage;
    }

    public String getBannerLogo() {
        return bannerLogo;
    }

    public void setBannerLogo(String bannerLogo) {
        this.bannerLogo = bannerLogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Phones getPhones() {
        return phones;
    }

    public void setPhones(Phones phones) {
        this.phones = phones;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public String getServiceAdvisor() {
        return serviceAdvisor;
    }

    public void setServiceAdvisor(String serviceAdvisor) {
        this.serviceAdvisor = serviceAdvisor;
    }

    public ScheduleService getScheduleService() {
        return scheduleService;
    }

    public void setScheduleService(ScheduleService scheduleService) {
        this.scheduleService = scheduleService;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ScheduleService getScheduleSales() {
        return scheduleSales;
    }

    public void setScheduleSales(ScheduleService scheduleSales) {
        this.scheduleSales = scheduleSales;
    }

    public ScheduleService getScheduleParts() {
        return scheduleParts;
    }

    public void setScheduleParts(ScheduleService scheduleParts) {
        this.scheduleParts = scheduleParts;
    }

    public BrandStylingOptions getStyling() {
        return styling;
    }

    public void setStyling(BrandStylingOptions styling) {
        this.styling = styling;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and nested Parcelables are interleaved in field-declaration order. Add any new field
     * at the same position here and in the private constructor, or every later value is read into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(startupImage);
        dest.writeString(bannerLogo);
        dest.writeString(address);
        dest.writeParcelable(phones, flags);
        dest.writeString(salesPerson);
        dest.writeString(serviceAdvisor);
        dest.writeParcelable(scheduleService, flags);
        dest.writeString(email);
        dest.writeParcelable(scheduleSales, flags);
        dest.writeParcelable(scheduleParts, flags);
        dest.writeParcelable(styling, flags);
    }

    /**
     * Restores fields in writeToParcel's order. Each nested object is read with its own class's
     * loader so Android can find that class's CREATOR.
     */
    private Branding(Parcel in) {
        name = in.readString();
        startupImage = in.readString();
        bannerLogo = in.readString();
        address = in.readString();
        phones = in.readParcelable(Phones.class.getClassLoader());
        salesPerson = in.readString();
        serviceAdvisor = in.readString();
        scheduleService = in.readParcelable(ScheduleService.class.getClassLoader());
        email = in.readString();
        scheduleSales = in.readParcelable(ScheduleService.class.getClassLoader());
        scheduleParts = in.readParcelable(ScheduleService.class.getClassLoader());
        styling = in.readParcelable(BrandStylingOptions.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild a Branding, or a typed array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Branding> CREATOR = new Parcelable.Creator<Branding>() {
        @Override
        public Branding createFromParcel(Parcel source) {
            return new Branding(source);
        }

        @Override
        public Branding[] newArray(int size) {
            return new Branding[size];
        }
    };
}
