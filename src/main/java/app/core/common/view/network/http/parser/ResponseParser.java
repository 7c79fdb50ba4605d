package app.core.common.view.network.http.parser;

import com.prinonia.xbd.view.ui.post.bean.HttpResult;

/**
 * Turns the raw body of a response into the {code, message, data} envelope.
 */
public interface ResponseParser<T> {

    HttpResult<T> parse(String json) throws Exception;
}
