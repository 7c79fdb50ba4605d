/*
 * Maps a parcel tracking number to a courier by walking, in order, the rule list held by
 * ExpressRuleConfig. Each rule is first tried against fixed prefix and name conditions on the
 * upper-cased number. Failing those, the rule's regular expression must match the whole number as
 * given. findExpress stops at the first rule that fits, while findExpressCandidates collects every
 * distinct courier id that fits. Both fetch the rule list afresh on each call and share
 * matchesRule for the regex step.
 */
package app.util;

import android.text.TextUtils;

import com.prinonia.xbd.model.SystemConfigBean;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.main.common.util.StringUtils;

public class ExpressMatcher {

    /**
     * Returns the courier for the first rule in list order that fits. For an empty number, or when
     * no rule fits, it returns a PostExpress built from two empty strings rather than null, so
     * callers test its fields, not the reference.
     */
    public static PostExpress findExpress(String express) {
        if (!TextUtils.isEmpty(express)) {
            // Upper-casing applies only to the prefix tests; matchesRule gets the number in its
            // original case, and Java patterns are case-sensitive unless they say otherwise.
            String upperExpress = express.toUpperCase();
            List<SystemConfigBean.ListDTO.ExpressRuleDTO> expressRules = ExpressRuleConfig.getInstance().getExpressRules();
            for (int i = 0; i < expressRules.size(); i++) {
                SystemConfigBean.ListDTO.ExpressRuleDTO expressRule = expressRules.get(i);
                String rule = expressRule.getRule();

                if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("TT") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (matchesRule(express, rule)) {//非制定过的快递，正则匹配单号。
                    return new PostExpress(expressRule.getEid(), expressRule.getName());
                }
            }
        }
        return new PostExpress("", "");
    }

    /**
     * Returns every courier whose rule fits, one per eid; an empty or unmatched number gives an
     * empty list, never null. Entries come from a HashMap's values, so their order follows
     * hashing, not the order of the rules.
     */
    public static List<PostExpress> findExpressCandidates(String express) {
        List<PostExpress> expresses = new ArrayList<>();
        Map<String, PostExpress> map = new HashMap<>();
        // Declared outside the loop and never cleared, so after a first match it still holds that
        // courier on later rules that do not fit; the containsKey check below then skips it
        // because its eid is already stored.
        PostExpress pickResult = null;
        if (!TextUtils.isEmpty(express)) {
            String upperExpress = express.toUpperCase();
            List<SystemConfigBean.ListDTO.ExpressRuleDTO> expressRules = ExpressRuleConfig.getInstance().getExpressRules();
            for (int i = 0; i < expressRules.size(); i++) {
                SystemConfigBean.ListDTO.ExpressRuleDTO expressRule = expressRules.get(i);
                String rule = expressRule.getRule();

                if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("TT") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (upperExpress.startsWith("") && expressRule.getName().equals("")) {
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                } else if (matchesRule(express, rule)) {//非制定过的快递，正则匹配单号。
                    pickResult = new PostExpress(expressRule.getEid(), expressRule.getName());
                }
                // The first rule seen for an eid wins; a later rule with the same eid but another
                // name is dropped.
                if (pickResult != null && !map.containsKey(pickResult.getEid())) {
                    map.put(pickResult.getEid(), pickResult);
                }
            }
        }
        if (map.size() > 0) {
            expresses.addAll(map.values());
        }
        return expresses;
    }

    /**
     * Compiles expressRules as a regular expression on every call and uses matches(), so the whole
     * number must fit, not just a part of it. An invalid pattern throws PatternSyntaxException out
     * of both finders. If either value is empty, the result is false.
     */
    private static final boolean matchesRule(String mailNo, String expressRules) {
        if (!StringUtils.isEmpty(mailNo) && !StringUtils.isEmpty(expressRules)) {
            Pattern p = Pattern.compile(expressRules);
            Matcher m = p.matcher(mailNo);
            return m.matches();
        }
        return false;
    }
}
