/*
 * Event object holding a city name and a city id; getUserCity and setUserCity read and write the
 * city field.
 */
package com.selnelix.deliwallet.event;

public class CityEvent {

    private String city;
    private String cityid;

    public String getUserCity() {
        return city;
    }

    public void setUserCity(String provinceList) {
        this.city = provinceList;
    }

    public String getUserCityid() {
        return cityid;
    }

    public void setUserCityid(String userCityid) {
        this.cityid = userCityid;
    }
}
