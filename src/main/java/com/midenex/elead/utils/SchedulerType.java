/*
 * Maps each scheduling backend to the fragment shown for booking a service.
 * SharedPreferencesUtil.getCurrentSchedulerType picks XTIME when an Xtime id is stored, else
 * TIME_HIGHWAY when a TimeHighway URL is stored, else APP. Callers then ask that constant for its
 * fragment.
 */
package com.midenex.elead.utils;

import android.support.v4.app.Fragment;

import com.midenex.elead.fragments.BaseMenuFragment;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.UpcomingItem;

/**
 * Enum to get different types of schedulers.
 */
public enum SchedulerType {

    APP {
        @Override
        public Fragment getFragment(CarBase currentCar, UpcomingItem upcomingItem) {
            return BaseMenuFragment.generateScheduleOrderFragment(currentCar, upcomingItem);
        }
    },
    /**
     * XTIME and TIME_HIGHWAY both ignore the car and the upcoming item and return the same web
     * view fragment. Only APP uses those arguments.
     */
    XTIME {
        @Override
        public Fragment getFragment(CarBase currentCar, UpcomingItem upcomingItem) {
            return BaseMenuFragment.generateScheduleWebViewFragment();
        }
    },
    TIME_HIGHWAY {
        @Override
        public Fragment getFragment(CarBase currentCar, UpcomingItem upcomingItem) {
            return BaseMenuFragment.generateScheduleWebViewFragment();
        }
    };

    public abstract Fragment getFragment(CarBase currentCar, UpcomingItem upcomingItem);
}
