package com.midenex.elead.aidl;

parcelable ParcelData;
