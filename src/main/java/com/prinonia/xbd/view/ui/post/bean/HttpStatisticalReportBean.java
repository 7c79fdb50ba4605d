/*
 * Holder for two groups of counters, Blist and Flist, each a nested bean of call counts, SMS
 * counts and an amount. The outer class only stores the two nested objects; nothing sums or
 * compares them, and either may be null until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpStatisticalReportBean {

    private BlistBean Blist;
    private FlistBean Flist;

    public BlistBean getBlist() {
        return Blist;
    }

    public FlistBean getFlist() {
        return Flist;
    }

    public void setBlist(BlistBean Blist) {
        this.Blist = Blist;
    }

    public void setFlist(FlistBean Flist) {
        this.Flist = Flist;
    }


    /**
     * Counts are ints defaulting to 0, while buyMoney and PMoney are Strings, so callers must
     * parse them before any arithmetic.
     */
    public static class BlistBean {

        /**
         * Numbers are stored as given; negative or out-of-range values are not checked.
         */
        private int buyCallNum;
        private String buyMoney;
        private int buySmsNum;
        private int PCallNum;
        private String PMoney;
        private int PSmsNum;

        public int getBuyCallNum() {
            return buyCallNum;
        }

        public String getBuyMoney() {
            return buyMoney;
        }

        public int getBuySmsNum() {
            return buySmsNum;
        }

        public int getPCallNum() {
            return PCallNum;
        }

        public String getPMoney() {
            return PMoney;
        }

        public int getPSmsNum() {
            return PSmsNum;
        }

        public void setBuyCallNum(int buyCallNum) {
            this.buyCallNum = buyCallNum;
        }

        public void setBuyMoney(String buyMoney) {
            this.buyMoney = buyMoney;
        }

        public void setBuySmsNum(int buySmsNum) {
            this.buySmsNum = buySmsNum;
        }

        public void setPCallNum(int PCallNum) {
            this.PCallNum = PCallNum;
        }

        public void setPMoney(String PMoney) {
            this.PMoney = PMoney;
        }

        public void setPSmsNum(int PSmsNum) {
            this.PSmsNum = PSmsNum;
        }
    }

    /**
     * Unlike BlistBean, the amount here, AMoney, is an int, and Score is a String; the counters
     * and the amount read 0 when never set.
     */
    public static class FlistBean {

        private int ACallNum;
        private int AMoney;
        private int ASmsNum;
        private int HCallNum;
        private int HSmsNum;
        /**
         * Score stays null until set, as no default is given.
         */
        private String Score;

        public int getACallNum() {
            return ACallNum;
        }

        public int getAMoney() {
            return AMoney;
        }

        public int getASmsNum() {
            return ASmsNum;
        }

        public int getHCallNum() {
            return HCallNum;
        }

        public int getHSmsNum() {
            return HSmsNum;
        }

        public String getScore() {
            return Score;
        }

        public void setACallNum(int ACallNum) {
            this.ACallNum = ACallNum;
        }

        public void setAMoney(int AMoney) {
            this.AMoney = AMoney;
        }

        public void setASmsNum(int ASmsNum) {
            this.ASmsNum = ASmsNum;
        }

        public void setHCallNum(int HCallNum) {
            this.HCallNum = HCallNum;
        }

        public void setHSmsNum(int HSmsNum) {
            this.HSmsNum = HSmsNum;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }
    }
}
