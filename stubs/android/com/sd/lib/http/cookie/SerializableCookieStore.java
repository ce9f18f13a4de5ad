// Stand-in for the FHttp library's SerializableCookieStore (com.sd.lib.http.cookie).
package com.sd.lib.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so cookies survive app restarts. Lookup is done by an
 * in-memory store; each cookie is saved as one line: uri, name, value, domain, path, expiry time
 * (-1: none), secure, version.
 */
public class SerializableCookieStore implements CookieStore {
    private static final String KEY = "cookies";

    private final SharedPreferences prefs;
    private final CookieStore mem = new CookieManager().getCookieStore();
    private final Map<String, String> lines = new HashMap<>();

    public SerializableCookieStore(Context context) {
        prefs = context.getSharedPreferences("fhttp_cookies", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (String line : prefs.getStringSet(KEY, new HashSet<String>())) {
            String[] f = line.split("\t", -1);
            if (f.length != 8) {
                continue;
            }
            long expiry = Long.parseLong(f[5]);
            if (expiry >= 0 && expiry <= now) {
                continue;
            }
            HttpCookie c = new HttpCookie(f[1], f[2]);
            c.setDomain(f[3].isEmpty() ? null : f[3]);
            c.setPath(f[4].isEmpty() ? null : f[4]);
            c.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000);
            c.setSecure(Boolean.parseBoolean(f[6]));
            c.setVersion(Integer.parseInt(f[7]));
            URI uri = f[0].isEmpty() ? null : URI.create(f[0]);
            mem.add(uri, c);
            lines.put(key(uri, c), line);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        mem.add(uri, cookie);
        String k = key(uri, cookie);
        if (cookie.getMaxAge() == 0) {
            lines.remove(k);
        } else {
            long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
            lines.put(k, (uri == null ? "" : uri.toString()) + "\t" + cookie.getName() + "\t" + cookie.getValue()
                    + "\t" + nz(cookie.getDomain()) + "\t" + nz(cookie.getPath()) + "\t" + expiry
                    + "\t" + cookie.getSecure() + "\t" + cookie.getVersion());
        }
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return mem.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return mem.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return mem.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        lines.remove(key(uri, cookie));
        save();
        return mem.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        lines.clear();
        save();
        return mem.removeAll();
    }

    private static String key(URI uri, HttpCookie c) {
        String host = uri == null ? "" : uri.getHost();
        return host + "|" + c.getName() + "|" + nz(c.getDomain()) + "|" + nz(c.getPath());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private void save() {
        prefs.edit().putStringSet(KEY, new HashSet<>(lines.values())).apply();
    }
}
