/*
 * Holds a country's display name and its dialing code, both set only in the constructor, with no
 * setters.
 */
package ump.doctorlist.model;

/**
 * Both values are kept exactly as passed; null is accepted and returned unchanged.
 */
public class CountryCodeModel {
    private String countryName;
    private String countryCode;

    public CountryCodeModel(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
