package core.app.base.util;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/**
 * The HTTP service handed to XUpdate for its update requests; XUpdate here (a stand-in) makes
 * none, so there is nothing to carry.
 */
public class UpdateHttpService implements IUpdateHttpService {
}
