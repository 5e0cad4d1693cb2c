/*
 * Turns a location request into an AddressBean, or an integer failure code, for the caller's
 * AddressCallback. requestLocation hands a permission check to LocationPermissionActivity. On
 * grant, the private callback starts a fix through WeatherLocator. On denial, it either falls back
 * to WeatherLocator's address lookup or fails at once. One lazily created instance is shared
 * through the companion object.
 */
package com.syvetor.step.location

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.syvetor.step.permission.LocationPermissionActivity
import unnamed.AddressCallback
import unnamed.WeatherLocator

class LocationCenter {

    companion object {
        /**
         * Built on the first read of instance; lazy's default mode synchronizes that first
         * creation.
         */
        private val Location_Center by lazy { LocationCenter() }
        val instance: LocationCenter
            get() = Location_Center
    }

    fun stopLocation() {
        WeatherLocator.getInstance().init()
    }

    /**
     * canLbs becomes useIpIfDenied, so it alone decides whether a denial falls back to the address
     * lookup; useLocationBack only goes to the permission check.
     */
    fun requestLocation(
        activity: Activity,
        canLbs: Boolean,
        useLocationBack: Boolean,
        addressCallback: AddressCallback
    ) {
        LocationPermissionActivity.checkPermission(
            useLocationBack,
            LocationPermissionCallback(
                activity,
                addressCallback,
                canLbs
            )
        )
    }

    private class LocationPermissionCallback(
        private val activity: Activity,
        private val locationCallback: AddressCallback,
        private val useIpIfDenied: Boolean
    ) : LocationPermissionActivity.LocationPermissionCallback {

        override fun onGranted2() {
            WeatherLocator.getInstance().locateWithCallback(activity, true, true, LocationResultCallback(locationCallback))
        }

        override fun onDenied2() {
            // Code 1 means denied with no fallback, and code 2 below means a failed fix, so
            // callers can tell the two apart.
            if (useIpIfDenied) {
                WeatherLocator.getInstance().locateAddress(AddressResultForwarder(locationCallback))
            } else {
                locationCallback.onFailure(1)
            }
        }
    }

    private class LocationResultCallback(
        private val locationCallback: AddressCallback
    ) : WeatherLocator.LocateCallback {

        override fun onSuccess(location: AMapLocation) {
            val addressBean = AddressBean()
            addressBean.type = 1
            addressBean.areaType = 2
            addressBean.province = location.province
            addressBean.city = location.city
            addressBean.district = location.district
            addressBean.aoiName = location.aoiName
            // String concatenation turns adCode into a String, giving the text "null" if adCode is
            // null.
            addressBean.areaCode = "" + location.adCode
            addressBean.latitude = location.latitude
            addressBean.longitude = location.longitude
            locationCallback.onSuccess(addressBean)
        }

        override fun onFailure() {
            locationCallback.onFailure(2)
        }
    }

    private class AddressResultForwarder(
        private val locationCallback: AddressCallback
    ) : AddressCallback {

        /**
         * Results pass through unchanged, including a null bean and any failure code the lookup
         * reports.
         */
        override fun onSuccess(location: AddressBean?) {
            locationCallback.onSuccess(location)
        }

        override fun onFailure(failure: Int) {
            locationCallback.onFailure(failure)
        }
    }
}
