/*
 * layout() turns a PrintModel into a list of Elements in millimetres, scaled by paper width over
 * 60, so a 40 mm roll gets two thirds of every size. build() runs the same layout and hands the
 * list to the one writer chosen by printer type. Each writer walks the elements in list order,
 * converts millimetres to dots at 8 per mm, and appends GBK bytes to a shared Vector. TSPL and
 * CPCL place every element at its own x and y. ESC/POS ignores positions and prints the elements
 * one after another.
 */
package app.util;

import android.text.TextUtils;

import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.model.PrintModel;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds the bytes of one pickup label for the label printer. layout() places the template's
 * parts on the paper in millimetres (PrintingPreview draws the same layout); build() turns them
 * into TSPL, CPCL or ESC/POS commands. Text is sent in GBK.
 *
 * Every template prints the pickup code (shelf number + number) large, with the company name and,
 * when isShowTime is set, the time. Templates named with a bar code add the waybill bar code;
 * those with a QR code add the QR code and its three description lines: variant 1 the invite QR
 * (QRCodeString, descriptionString*, "邀请码" + inviteCode), variant 2 the download QR
 * (QRCodeString2, description2String*), variant 3 the account QR (QRCodeString3,
 * description3String*).
 */
public class PrintCommandBuilder {

    /**
     * Every string written to the printer is encoded with this charset, including bar code and QR
     * data.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * At 8 dots per mm a 60 mm label is 480 dots wide.
     */
    private static final int DOTS_PER_MM = 8;

    /**
     * Values of Element.kind; the writers skip any other value.
     */
    public static final int TEXT = 0;
    public static final int BARCODE = 1;
    public static final int QRCODE = 2;

    /** One part of a label: position and size in mm; for TEXT size is the text height. */
    public static class Element {
        public final int kind;
        public final float x;
        public final float y;
        public final float size;
        public final String content;

        Element(int kind, float x, float y, float size, String content) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.size = size;
            this.content = content;
        }
    }

    /**
     * Null, or any command type without a case, gives an empty vector.
     */
    public static Vector<Byte> build(PrintModel model, PrintPreviewType previewType, PrintPaperStyle paperStyle,
                                     PrinterCommandType commandType) {
        float[] paper = paperSize(paperStyle);
        List<Element> elements = layout(model, previewType, paperStyle);
        Vector<Byte> out = new Vector<>();
        if (commandType == null) {
            return out;
        }
        switch (commandType) {
            case PrinterCommandTypeTSPL:
            case PrinterCommandTypeTSPL_HanYin:
            case PrinterCommandTypeTSPL_QiRui:
                tspl(out, paper, elements);
                break;
            case PrinterCommandTypeCPCL:
            case PrinterCommandTypeCPCL_QiRui:
                cpcl(out, paper, elements);
                break;
            case PrinterCommandTypeESCPOS:
                escPos(out, elements);
                break;
            default:
                break;
        }
        return out;
    }

    /** Paper width and height in mm; an unset paper is 60x40. */
    public static float[] paperSize(PrintPaperStyle paperStyle) {
        // Every style other than 40x30, null included, falls through to 60x40.
        if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            return new float[]{40f, 30f};
        }
        return new float[]{60f, 40f};
    }

    public static List<Element> layout(PrintModel model, PrintPreviewType previewType, PrintPaperStyle paperStyle) {
        List<Element> elements = new ArrayList<>();
        if (model == null) {
            return elements;
        }
        float[] paper = paperSize(paperStyle);
        float width = paper[0];
        float height = paper[1];
        // 60 mm paper gives scale 1; 40 mm paper gives 0.667, so the 2 mm margin becomes about
        // 1.33 mm.
        float scale = width / 60f;
        PrintPreviewType type = previewType == null ? PrintPreviewType.PrintPreviewTypeNone : previewType;
        String name = type.name();
        // Bar code and QR are chosen by substrings of the enum name; a QR variant is looked up
        // only when the name contains "QR".
        boolean withBar = name.contains("Bar");
        int qr = name.contains("QR") ? qrVariant(type) : 0;

        float margin = 2f * scale;
        float y = margin;
        // The title is printed only on QR templates.
        if (!TextUtils.isEmpty(model.title) && qr != 0) {
            elements.add(new Element(TEXT, margin, y, 3f * scale, model.title));
            y += 4f * scale;
        }
        String code = nonNull(model.shelfNumber) + nonNull(model.number);
        // Old simple templates print the shelf number on its own 5 mm line and leave only the
        // number in the big code; with an empty shelf number the code is shelf number plus number,
        // which is just the number.
        boolean splitShelf = type == PrintPreviewType.PrintPreviewTypeSimpleOld
                || type == PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode;
        if (splitShelf && !TextUtils.isEmpty(model.shelfNumber)) {
            elements.add(new Element(TEXT, margin, y, 5f * scale, model.shelfNumber));
            y += 6f * scale;
            code = nonNull(model.number);
        }
        // Trace on 60x40 with no title: the code sits at y 2, the name line at 11, and y ends at
        // 15.
        elements.add(new Element(TEXT, margin, y, 8f * scale, code));
        y += 9f * scale;
        String line = nonNull(model.name);
        if (model.isShowTime) {
            // The time is joined with a space only when there is a name before it.
            line = line + (line.isEmpty() ? "" : " ")
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
        if (!line.isEmpty()) {
            elements.add(new Element(TEXT, margin, y, 3f * scale, line));
            y += 4f * scale;
        }

        float qrSize = 16f * scale;
        if (qr != 0) {
            String[] texts = qrTexts(model, qr);
            // The QR sits top right at the margin, independent of the running y: on 60x40 it
            // starts at x 42 and is 16 mm square.
            float qrX = width - margin - qrSize;
            elements.add(new Element(QRCODE, qrX, margin, qrSize, texts[0]));
            for (int i = 1; i < texts.length; i++) {
                // A description line is added only while y + 3·scale stays above the bottom margin
                // (below 38 mm on 60x40); empty lines are skipped without taking space.
                if (!TextUtils.isEmpty(texts[i]) && y + 3f * scale < height - margin) {
                    elements.add(new Element(TEXT, margin, y, 2.5f * scale, texts[i]));
                    y += 3f * scale;
                }
            }
        }
        if (withBar) {
            // Falls back to barCodeStringDefault when barCodeString is empty.
            String bar = TextUtils.isEmpty(model.barCodeString) ? model.barCodeStringDefault : model.barCodeString;
            if (!TextUtils.isEmpty(bar)) {
                float barHeight = 7f * scale;
                // The bar code is pinned to the bottom (y 31 on 60x40) unless the text above has
                // already run lower.
                float barY = Math.max(y, height - margin - barHeight);
                elements.add(new Element(BARCODE, margin, barY, barHeight, bar));
            }
        }
        return elements;
    }

    /**
     * A name ending in 3 gives 3, ending in 2 gives 2, and anything else gives 1.
     */
    private static int qrVariant(PrintPreviewType type) {
        String name = type.name();
        if (name.endsWith("3")) {
            return 3;
        }
        if (name.endsWith("2")) {
            return 2;
        }
        return 1;
    }

    private static String[] qrTexts(PrintModel model, int variant) {
        switch (variant) {
            case 2:
                return new String[]{nonNull(model.QRCodeString2), model.description2String, model.description2String2,
                        model.description2String3};
            case 3:
                return new String[]{nonNull(model.QRCodeString3), model.description3String, model.description3String2,
                        model.description3String3};
            default:
                // The third line joins descriptionString3 and inviteCode, so it is empty, and
                // skipped, only when both are empty.
                return new String[]{nonNull(model.QRCodeString), model.descriptionString, model.descriptionString2,
                        nonNull(model.descriptionString3) + nonNull(model.inviteCode)};
        }
    }

    private static void tspl(Vector<Byte> out, float[] paper, List<Element> elements) {
        // Paper sizes are truncated to whole millimetres by the int cast.
        add(out, String.format(Locale.US, "SIZE %d mm,%d mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 1\r\nCLS\r\n",
                (int) paper[0], (int) paper[1]));
        for (Element e : elements) {
            int x = dots(e.x);
            int y = dots(e.y);
            switch (e.kind) {
                case TEXT: {
                    // The multiplier is the text height over 24 dots: an 8 mm code is 64 dots,
                    // 2.67, rounded to 3; a 3 mm line is 24 dots, giving 1.
                    int mul = Math.max(1, Math.round(dots(e.size) / 24f));
                    add(out, String.format(Locale.US, "TEXT %d,%d,\"TSS24.BF2\",0,%d,%d,\"", x, y, mul, mul));
                    // Double quotes become single quotes so the text cannot close its quoted
                    // string early.
                    add(out, e.content.replace("\"", "'"));
                    add(out, "\"\r\n");
                    break;
                }
                case BARCODE:
                    // The bar height is given in dots: 7 mm gives 56.
                    add(out, String.format(Locale.US, "BARCODE %d,%d,\"128\",%d,1,0,2,2,\"%s\"\r\n", x, y, dots(e.size),
                            e.content));
                    break;
                case QRCODE:
                    add(out, String.format(Locale.US, "QRCODE %d,%d,M,%d,A,0,\"", x, y, cell(e)));
                    add(out, e.content);
                    add(out, "\"\r\n");
                    break;
                default:
                    break;
            }
        }
        add(out, "PRINT 1,1\r\n");
    }

    private static void cpcl(Vector<Byte> out, float[] paper, List<Element> elements) {
        // Label height in dots comes first, then width: 60x40 gives 320 and 480.
        add(out, String.format(Locale.US, "! 0 200 200 %d 1\r\nPAGE-WIDTH %d\r\n", dots(paper[1]), dots(paper[0])));
        for (Element e : elements) {
            int x = dots(e.x);
            int y = dots(e.y);
            switch (e.kind) {
                case TEXT: {
                    // Same multiplier rule as TSPL.
                    int mul = Math.max(1, Math.round(dots(e.size) / 24f));
                    add(out, String.format(Locale.US, "SETMAG %d %d\r\nTEXT 55 0 %d %d ", mul, mul, x, y));
                    add(out, e.content);
                    add(out, "\r\n");
                    break;
                }
                case BARCODE:
                    add(out, String.format(Locale.US, "SETMAG 1 1\r\nBARCODE 128 1 1 %d %d %d %s\r\n", dots(e.size), x, y,
                            e.content));
                    break;
                case QRCODE:
                    add(out, String.format(Locale.US, "B QR %d %d M 2 U %d\r\nMA,", x, y, cell(e)));
                    add(out, e.content);
                    add(out, "\r\nENDQR\r\n");
                    break;
                default:
                    break;
            }
        }
        add(out, "FORM\r\nPRINT\r\n");
    }

    /**
     * Each text, bar code and QR element ends with a line feed, so the elements stack down the
     * label in list order.
     */
    private static void escPos(Vector<Byte> out, List<Element> elements) {
        add(out, new byte[]{0x1b, 0x40});
        for (Element e : elements) {
            switch (e.kind) {
                case TEXT: {
                    // The multiplier is clamped to 1..8 and written as mul - 1 in both halves of
                    // one byte: mul 3 gives (2 << 4) | 2 = 0x22.
                    int mul = Math.max(1, Math.min(8, Math.round(dots(e.size) / 24f)));
                    add(out, new byte[]{0x1d, 0x21, (byte) (((mul - 1) << 4) | (mul - 1))});
                    add(out, e.content);
                    add(out, new byte[]{0x0a});
                    break;
                }
                case BARCODE: {
                    byte[] data = e.content.getBytes(GBK);
                    // The height byte is capped at 255 dots; the length byte counts the data plus
                    // the two bytes that end this array.
                    add(out, new byte[]{0x1d, 0x21, 0x00, 0x1d, 0x68, (byte) Math.min(255, dots(e.size)), 0x1d, 0x77, 0x02,
                            0x1d, 0x6b, 73, (byte) (data.length + 2), 0x7b, 0x42});
                    add(out, data);
                    add(out, new byte[]{0x0a});
                    break;
                }
                case QRCODE: {
                    byte[] data = e.content.getBytes(GBK);
                    // len counts the data plus the three bytes that follow it, and is sent low
                    // byte then high byte: 20 data bytes give 23, sent as 0x17, 0x00.
                    int len = data.length + 3;
                    add(out, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) cell(e)});
                    add(out, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x31});
                    add(out, new byte[]{0x1d, 0x28, 0x6b, (byte) (len & 0xff), (byte) (len >> 8), 0x31, 0x50, 0x30});
                    add(out, data);
                    add(out, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30, 0x0a});
                    break;
                }
                default:
                    break;
            }
        }
        add(out, new byte[]{0x1b, 0x64, 0x03});
    }

    /** QR module size in dots so that a version 3-4 code fills the element. */
    private static int cell(Element e) {
        // The 16 mm QR on 60x40 is 128 dots, and 128 / 33 = 3 by integer division; on 40x30 it is
        // 85 dots, giving 2; results are clamped to 2..10.
        return Math.max(2, Math.min(10, dots(e.size) / 33));
    }

    private static int dots(float mm) {
        // Rounds to the nearest dot: 2.5 mm gives 20.
        return Math.round(mm * DOTS_PER_MM);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void add(Vector<Byte> out, String text) {
        add(out, text.getBytes(GBK));
    }

    private static void add(Vector<Byte> out, byte[] bytes) {
        for (byte b : bytes) {
            out.add(b);
        }
    }
}
