/*
 * Holds application configuration that Gson fills from the JSON keys named in the SerializedName
 * annotations. It is Parcelable so it can pass between Android components. writeToParcel and the
 * private Parcel constructor must handle the same fields in the same order: device id, user name,
 * branding, contact details, registration benefits, social links, modules, xtime id, URL and setup
 * type. The hours and mins counters are not written to the parcel, so a copy rebuilt from a Parcel
 * starts them at zero.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.midenex.elead.http.ParcelWrapper;

import java.util.ArrayList;
import java.util.List;

public class ApplicationInfo implements Parcelable {

    @SerializedName("special_setup_type")
    private String specialSetupType;

    @SerializedName("xtime_id")
    private String xtimeID;

    @SerializedName("timehighway_url")
    private String timeHighwayURL;

    @SerializedName("device-id")
    private String deviceID;

    @SerializedName("mobile-user-name")
    private String mobileUsername;

    @SerializedName("registration_benefits")
    private RegistrationBenefits registrationBenefits;

    @SerializedName("social_links")
    private List<SocialLink> socialLinks;

    private Branding branding;

    @SerializedName("contact_us")
    private ContactUs contactUs;

    /**
     * Starts as an empty list so the parcel constructor has a list to pass to readList. setModules
     * can replace it with any list, including null.
     */
    private List<Module> modules = new ArrayList<>();

    /**
     * Countdown values, defaulting to zero; only the live object keeps what is set here, since the
     * parcel code skips them.
     */
    private int hours = 0;
    private int mins = 0;


    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMobileUsername() {
        return mobileUsername;
    }

    public void setMobileUsername(String mobileUsername) {
        this.mobileUsername = mobileUsername;
    }

    public Branding getBranding() {
        return branding;
    }

    public String getXtimeID() {
        return xtimeID;
    }

    public void setXtimeID(String xtimeID) {
        this.xtimeID = xtimeID;
    }

    public String getTimeHighwayURL(){return timeHighwayURL;}

    public void setTimeHighwayURL(String url){this.timeHighwayURL = url;}

    public void setBranding(Branding branding) {
        this.branding = branding;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public RegistrationBenefits getRegistrationBenefits() {
        return registrationBenefits;
    }

    public List<SocialLink> getSocialLinks() {
        return socialLinks;
    }

    public void setSocialLinks(List<SocialLink> socialLinks) {
        this.socialLinks = socialLinks;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public String getSpecialSetupType() {
        return specialSetupType;
    }

    public void setSpecialSetupType(String specialSetupType) {
        this.specialSetupType = specialSetupType;
    }

    public int getHours(){return hours; }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMins(){return mins; }

    public void setMins(int mins) {
        this.mins = mins;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        pw.writeString(deviceID);
        pw.writeString(mobileUsername);
        pw.writeParcelable(branding, flags);
        pw.writeParcelable(contactUs, flags);
        pw.writeParcelable(registrationBenefits, flags);
        // socialLinks goes through writeValue rather than writeList, so the reader must use
        // readValue and cast the result back to a list.
        pw.writeValue(socialLinks);
        pw.writeList(modules);
        pw.writeString(xtimeID);
        pw.writeString(timeHighwayURL);
        pw.writeString(specialSetupType);
    }

    /**
     * Public no-arg constructor for Gson and for direct creation; every field starts at its
     * declared default.
     */
    public ApplicationInfo() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; changing one side without
     * the other shifts every later field.
     */
    private ApplicationInfo(Parcel in) {
        ParcelWrapper pw = new ParcelWrapper(in);
        deviceID = pw.readString();
        mobileUsername = pw.readString();
        branding = pw.readParcelable(Branding.class.getClassLoader());
        contactUs = pw.readParcelable(ScheduleService.class.getClassLoader());
        registrationBenefits = pw.readParcelable(ScheduleService.class.getClassLoader());
        socialLinks = (List<SocialLink>) pw.readValue(SocialLink.class.getClassLoader());
        pw.readList(modules, Module.class.getClassLoader());
        xtimeID = pw.readString();
        timeHighwayURL = pw.readString();
        specialSetupType = pw.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ApplicationInfo> CREATOR = new Parcelable.Creator<ApplicationInfo>() {
        @Override
        public ApplicationInfo createFromParcel(Parcel source) {
            return new ApplicationInfo(source);
        }

        @Override
        public ApplicationInfo[] newArray(int size) {
            return new ApplicationInfo[size];
        }
    };
}
