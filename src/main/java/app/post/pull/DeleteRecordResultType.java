/*
 * Gson type token for HttpResult<String>, which also carries a DeleteRecordCallback in a public
 * final field.
 */
package app.post.pull;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

public class DeleteRecordResultType extends TypeToken<HttpResult<String>> {
    public final DeleteRecordCallback callback;

    public DeleteRecordResultType(DeleteRecordCallback callback) {
        this.callback = callback;
    }
}
