package unnamed;

/** The IP location service's answer: the area code, province and city, and the city's bounding corners. */
public class IpLocateBean {
    public String code;
    public String province;
    public String city;
    /** two corners "lng,lat" of the area's rectangle, joined by a separator */
    public String coordinates;
}
