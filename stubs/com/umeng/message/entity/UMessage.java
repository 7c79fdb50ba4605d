// Stand-in for the Umeng push SDK (not served by the registry): one push message as the handlers see it.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public int builder_id;
    public Map<String, String> extra;
    public String title;
    public String text;
}
