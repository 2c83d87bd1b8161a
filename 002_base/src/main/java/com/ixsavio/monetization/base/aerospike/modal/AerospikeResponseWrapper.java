/*
 * Wraps a map of bin names to values read from a record and offers typed getters that convert each
 * value by parsing its toString() form. The getters never throw: a missing key gives null or the
 * caller's default, and a value that cannot be converted is logged at warn level and then gives
 * null or the default. getDate builds on getLong, so a date bin must hold milliseconds since the
 * epoch.
 */
package com.ixsavio.monetization.base.aerospike.modal;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AerospikeResponseWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(AerospikeResponseWrapper.class);

    /**
     * Kept as passed in, without a copy. If it is null, each get throws inside the try, and the
     * catch turns that into null or the default.
     */
    private Map<String, Object> response;

    public AerospikeResponseWrapper(Map<String, Object> response) {
        this.response = response;
    }

    /**
     * Parsing goes through toString, so a stored Long 5 and a String "5" both give 5. A value of
     * "5.0", " 5", or anything beyond int range throws NumberFormatException, which is logged, and
     * null is returned.
     */
    public Integer getInt(final String key) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return null;
            }
            return Integer.parseInt(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get integer value {} - {}", data, e.getMessage());
        }
        return null;
    }

    /**
     * Parses the same way as getInt. A missing key and an unparseable value both give def, so the
     * caller cannot tell the two apart.
     */
    public int getIntDefIfNull(final String key, final int def) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return def;
            }
            return Integer.parseInt(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get integer value {} - {}", data, e.getMessage());
        }
        return def;
    }

    /**
     * Long.parseLong rejects fractions, so a bin holding "12.5" yields null here, not 12.
     */
    public Long getLong(final String key) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return null;
            }
            return Long.parseLong(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get long value {} - {}", data, e.getMessage());
        }
        return null;
    }

    public long getLongDefIfNull(final String key, final long def) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return def;
            }
            return Long.parseLong(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get long value {} - {}", data, e.getMessage());
        }
        return def;
    }

    /**
     * This is the only getter that trims, so " abc " comes back as "abc". The numeric getters
     * parse the untrimmed text.
     */
    public String getString(final String key) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return null;
            }
            return data.toString().trim();
        } catch (Exception e) {
            LOGGER.warn("unable to get String value {} -{}", data, e.getMessage());
        }
        return null;
    }

    public String getStringDefIfNull(final String key, final String def) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return def;
            }
            return data.toString().trim();
        } catch (Exception e) {
            LOGGER.warn("unable to get String value {} - {}", data, e.getMessage());
        }
        return def;
    }

    /**
     * Values that WriteTask stored as text read back here. For example, a Double 2.5 written as
     * "2.5" parses back to 2.5.
     */
    public Double getDouble(final String key) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return null;
            }
            return Double.parseDouble(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get Double value {} - {}", data, e.getMessage());
        }

        return null;
    }

    public double getDoubleWithDefIfNull(final String key, final double def) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return def;
            }
            return Double.parseDouble(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get Double value {}- {}", data, e.getMessage());
        }
        return def;
    }

    /**
     * Float.parseFloat rounds to float precision, so "0.1" yields the nearest float and not the
     * double 0.1.
     */
    public Float getFloat(final String key) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return null;
            }
            return Float.parseFloat(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get Float value {} - {}", data, e.getMessage());
        }

        return null;
    }

    public float getFloatWithDefIfNull(final String key, final float def) {
        Object data = null;
        try {
            data = response.get(key);
            if (data == null) {
                return def;
            }
            return Float.parseFloat(data.toString());
        } catch (Exception e) {
            LOGGER.warn("unable to get Float value {} - {}", data, e.getMessage());
        }
        return def;
    }

    /**
     * Returns the raw value with no conversion. The catch only matters when the map itself is
     * null.
     */
    public Object getObject(String key) {
        Object data = null;
        try {
            data = response.get(key);
            return data;
        } catch (Exception e) {
            LOGGER.warn("unable to get Object value {} - {}", data, e.getMessage());
        }
        return null;
    }

    /**
     * Delegates to getLong, so an unparseable bin is already logged there and arrives here as
     * null. For example, a bin holding 1000 gives a Date one second after the epoch.
     */
    public Date getDate(final String key) {
        Object data = null;
        try {
            Long dateLong = getLong(key);
            if (dateLong == null) {
                return null;
            }
            return new Date(dateLong);
        } catch (Exception e) {
            LOGGER.warn("unable to get Object value {} - {}", data, e.getMessage());
        }
        return null;
    }
}
