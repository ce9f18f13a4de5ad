/*
 * Weather API answer. Unlike the server models it does not extend BaseModle, so code and msg are
 * not kept. Parsing through MyModelRequestCallback still needs a top-level code of 200 in the
 * answer. Every value is a String, including temperatures, and each list is null when missing.
 */
package com.quanoren.srtq.modle;

import java.util.List;

/** Weather API answer: today, the next hours and the coming days. */
public class WeatherModel {
    private DayBean day;
    private List<HourBean> hours;
    private List<MonthBean> month;

    public DayBean getDay() {
        return day;
    }

    public List<HourBean> getHours() {
        return hours;
    }

    public List<MonthBean> getMonth() {
        return month;
    }

    public static class DayBean {
        private String windDirCompass;
        private String temperature;
        private String temperatureMaxSince7am;
        /**
         * Keeps the JSON key's underscore, because Gson maps fields by name by default.
         */
        private String air_level;
        private String phrase;

        public String getWindDirCompass() {
            return windDirCompass;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTemperatureMaxSince7am() {
            return temperatureMaxSince7am;
        }

        public String getAir_level() {
            return air_level;
        }

        public String getPhrase() {
            return phrase;
        }
    }

    public static class HourBean {
        /**
         * Kept as text exactly as sent; nothing here parses it into a time.
         */
        private String time;
        private String temperature;
        private String phrase;

        public String getTime() {
            return time;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getPhrase() {
            return phrase;
        }
    }

    public static class MonthBean {
        private String date;
        private String phrase;
        /**
         * The daily maximum and minimum stay as text, so comparing them needs parsing first.
         */
        private String temperatureMax;
        private String temperatureMin;

        public String getDate() {
            return date;
        }

        public String getPhrase() {
            return phrase;
        }

        public String getTemperatureMax() {
            return temperatureMax;
        }

        public String getTemperatureMin() {
            return temperatureMin;
        }
    }
}
