/*
 * Computes the next serial string from a mode code, a maximum length and the previous serial. Mode
 * 0 yields an empty string and mode 1 keeps the base. Mode 2 increments and mode 3 decrements the
 * number at the end of the base, keeping its zero padding and any non-digit prefix. getModeName
 * maps the same codes, plus 4, to display labels, and next forwards to formatSerial. Every result
 * is cut to at most serialLength characters, keeping the leading ones.
 */
package app.ui.helper;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

/**
 * 货号规则类
 *
 */

public class SerialNumber {



    public static String formatSerial(int mode, int serialLength, String serialBase) {
        StringBuilder serialBuilder = new StringBuilder();
        // A blank base is seeded with "0" for modes 1 and 2 and "9" for mode 3; every other mode
        // starts from an empty builder.
        if(StringUtils.isBlank(serialBase)){
            if(mode == 2 || mode == 1){ // 递增模式 / 固定模式
                serialBuilder.append("0");
            }
            else if(mode == 3){ // 递减模式
                serialBuilder.append("9");
            }
        }
        else
        {
            serialBuilder.append(serialBase);
        }

        // Outside the no-serial mode, an over-long base is cut to serialLength and returned before
        // any step, so it is never incremented or decremented.
        if(mode != 0 && serialBuilder.length() > serialLength)//检测serial length
        {
            return serialBase.substring(0,serialLength);
        }

        // Modes 1 and 4, and any other unlisted code, have no case, so the base passes through and
        // only the final length cut applies.
        switch (mode){
            case 0:{ // 无货号模式
                // Mode 0 discards whatever the base held.
                if(serialBuilder.length() > 0) serialBuilder.delete(0, serialBuilder.length());
                break;
            }
            case 2:{ // 递增模式
                // When PhoneUtils.isNumeric accepts the whole string, it is parsed as one int, and
                // a value beyond int range makes Integer.valueOf throw.
                if(PhoneUtils.isNumeric(serialBuilder.toString())){
                    int num = Integer.valueOf(serialBuilder.toString());
                    ++num;
                    StringBuffer head = new StringBuffer();
                    // Zeros are padded back to the old width only when it is above one. For
                    // example "009" becomes "010", "9" becomes "10", and "999" becomes "1000",
                    // which the final cut trims if it is too long.
                    if(serialBuilder.length() > 1)
                    {
                        //　有前零的情况比如　001，补零保持原长度
                        int j = 0;
                        while(j < serialBuilder.length() - String.valueOf(num).length()) {
                            head.append("0");
                            ++j;
                        }
                    }

                    StringBuffer newnumBuffer = head.append(num);
                    if(serialBuilder.length() > 0) serialBuilder.delete(0, serialBuilder.length());
                    serialBuilder.append(newnumBuffer.toString());
                }
                else {
                    // Mixed strings are handled only when they end in a digit; "AB" goes to the
                    // else branch and becomes "AB0".
                    if(Character.isDigit(serialBuilder.charAt(serialBuilder.length()-1))) {
                        String numStr = "";
                        int headPosition = -1;
                        // Scans right to left, collecting the trailing digits; headPosition stops
                        // on the first non-digit, which is kept in the prefix. For "A09", numStr
                        // is "09" and headPosition is 0.
                        for (int i = serialBuilder.length()-1; i >= 0; i--) {
                            if (Character.isDigit(serialBuilder.charAt(i))) {
                                String tempStr = serialBuilder.substring(i, i + 1);
                                numStr = tempStr + numStr;
                                headPosition = i;
                            } else {
                                // 前缀保留到此非数字字符为止
                                headPosition = i;
                                break;
                            }
                        }
                        if (StringUtils.isBlank(numStr) == false) {
                            int sl = numStr.length();
                            int num = Integer.valueOf(numStr);
                            ++num;

                            StringBuffer tempbuffer = new StringBuffer();
                            String num2str = "" + num;
                            int len2 = num2str.length();
                            // Pads the incremented number back to the width of the original digit
                            // run. "A09" gives num 10 and width 2, so the result is "A10", while
                            // "A99" widens to "A100".
                            for(int j = 0; j < sl - len2; ++j) {
                                tempbuffer.append("0");
                            }
                            StringBuffer newnumBuffer = tempbuffer.append(num);

                            // The prefix is everything up to and including the non-digit that
                            // stopped the scan.
                            String newSerialStr = serialBuilder.substring(0, headPosition + 1) + newnumBuffer.toString();
                            if (serialBuilder.length() > 0) serialBuilder.delete(0, serialBuilder.length());

                            serialBuilder.append(newSerialStr);
                        }
                    }
                    else{
                        serialBuilder.append("0");
                    }
                }
                break;
            }
            // Decrement mode mirrors the increment logic, but it always pads to the old width and
            // wraps below zero.
            case 3: // 递减模式
                if(PhoneUtils.isNumeric(serialBuilder.toString()))
                {
                    int num = Integer.valueOf(serialBuilder.toString());
                    --num;
                    int sl = serialBuilder.length();
                    // Only an all-zero value can go negative; it wraps to 9 and the width grows by
                    // one. So "0" becomes "09", "00" becomes "009", "10" becomes "09" and "1"
                    // becomes "0".
                    if(num < 0)
                    {
                        sl++;
                        num = 9;
                    }
                    StringBuffer tempbuffer = new StringBuffer();
                    String num2str = "" + num;
                    int len2 = num2str.length();
                    for(int j = 0; j < sl - len2; ++j) {
                        tempbuffer.append("0");
                    }
                    StringBuffer newnumBuffer = tempbuffer.append(num);
                    if(serialBuilder.length() > 0) serialBuilder.delete(0, serialBuilder.length());
                    serialBuilder.append(newnumBuffer.toString());
                }
                else {
                    // As in mode 2, "A10" becomes "A09" and "A0" wraps to "A09", while a string
                    // ending in a non-digit such as "AB" becomes "AB9".
                    if(Character.isDigit(serialBuilder.charAt(serialBuilder.length()-1))) {
                        String numStr = "";
                        int headPosition = -1;
                        for (int i = serialBuilder.length()-1; i >= 0; i--) {
                            if (Character.isDigit(serialBuilder.charAt(i))) {
                                String tempStr = serialBuilder.substring(i, i + 1);
                                numStr = tempStr + numStr;
                                headPosition = i;
                            } else {
                                // 前缀保留到此非数字字符为止
                                headPosition = i;
                                break;
                            }
                        }
                        if (StringUtils.isBlank(numStr) == false) {
                            int sl = numStr.length();
                            int num = Integer.valueOf(numStr);
                            --num;
                            if(num < 0)
                            {
                                sl++;
                                num = 9;
                            }
                            StringBuffer tempbuffer = new StringBuffer();
                            String num2str = "" + num;
                            int len2 = num2str.length();
                            for(int j = 0; j < sl - len2; ++j) {
                                tempbuffer.append("0");
                            }
                            StringBuffer newnumBuffer = tempbuffer.append(num);

                            String newSerialStr = serialBuilder.substring(0, headPosition + 1) + newnumBuffer.toString();
                            if (serialBuilder.length() > 0) serialBuilder.delete(0, serialBuilder.length());
                            serialBuilder.append(newSerialStr);
                        }
                    }
                    else{
                        serialBuilder.append("9");
                    }
                }
                break;
        }
        // This final cut catches growth from the step itself. For example "999" incremented to
        // "1000" with serialLength 3 returns "100".
        if(serialBuilder.length() <= serialLength)//检测serial length
        {
            return serialBuilder.toString();
        }
        else
        {
            return serialBuilder.substring(0,serialLength);
        }
    }

    /**
     * Codes 1 to 4 have labels; any other code, including 0, falls through to the no-serial label.
     * formatSerial itself has no branch for code 4.
     */
    public static String getModeName(int serialRuleModeToFetchLabels) {
        switch (serialRuleModeToFetchLabels) {
            case 1:
                return "固定模式";
            case 2:
                return "递增模式";
            case 3:
                return "递减模式";
            case 4:
                return "手机后四位模式";
            default:
                break;
        }
        return "无货号模式";
    }

    public static String next(int mode, int serialLength, String serialBase) {
        return formatSerial(mode, serialLength, serialBase);
    }
}
