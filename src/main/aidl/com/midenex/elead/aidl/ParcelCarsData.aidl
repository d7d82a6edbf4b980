package com.midenex.elead.aidl;

parcelable ParcelCarsData;
