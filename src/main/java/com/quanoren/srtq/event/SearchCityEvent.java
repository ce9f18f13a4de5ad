package com.quanoren.srtq.event;

/** A city chosen in the city search: its name and adcode. */
public class SearchCityEvent {
    private final String name;
    private final String code;

    public SearchCityEvent(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
