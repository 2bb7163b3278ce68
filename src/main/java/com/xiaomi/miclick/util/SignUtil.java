package com.xiaomi.miclick.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignUtil {

    /**
     * The "s" parameter of a request: the MD5 (StringUtil.md5Hex) of its parameters sorted by name and
     * joined as name=value&name=value, so the same parameters sign alike whatever their map order.
     */
    public static String sign(HashMap<String, String> params) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        Collections.sort(pairs, new NameValuePairComparator());

        StringBuilder builder = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pair.getName()).append('=').append(pair.getValue());
        }
        return StringUtil.md5Hex(builder.toString());
    }
}
