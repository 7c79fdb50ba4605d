package com.prinonia.xbd.model;

import java.util.List;

/**
 * open/stageConfig: {list: [{express_rule: [{eid, name, rule}]}]}, the waybill-number rules that
 * tell the express company (rule is a regular expression over the waybill number).
 */
public class SystemConfigBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private List<ExpressRuleDTO> express_rule;

        public List<ExpressRuleDTO> getExpress_rule() {
            return express_rule;
        }

        public static class ExpressRuleDTO {
            private String eid;
            private String name;
            private String rule;

            public String getEid() {
                return eid;
            }

            public String getName() {
                return name;
            }

            public String getRule() {
                return rule;
            }
        }
    }
}
