/*
 * Holds one city search result as five strings: an id, a name, a country and two coordinates.
 * Nothing is parsed or checked, so latitude and longitude keep whatever text form the setter was
 * given.
 */
package au.com.pelnovan.WeatherModel;

public class SearchCityModel {
    /**
     * Every field starts null and stays null until its setter is called.
     */
    private String cityId;
    private String name;
    private String country;
    private String latitude;
    private String longitude;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
