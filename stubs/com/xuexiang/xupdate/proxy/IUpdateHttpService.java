// Stand-in for XUpdate (not served by the registry): the app's HTTP service for update checks. The stand-in runs
// no update check, so it calls no member of it.
package com.xuexiang.xupdate.proxy;

public interface IUpdateHttpService {
}
