package com.zalnerex.hd.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Utils {
    /**
     * Breaks the text into lines at spaces so that each line, measured with font, fits width.
     * Existing line breaks are kept; a word wider than width stays whole on its own line.
     */
    public static String alignString(String text, float width, BitmapFont font) {
        StringBuilder result = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) result.append('\n');
            String line = "";
            for (String word : lines[i].split(" ")) {
                String longer = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.getBounds(longer).width > width) {
                    result.append(line).append('\n');
                    line = word;
                } else {
                    line = longer;
                }
            }
            result.append(line);
        }
        return result.toString();
    }

    /**
     * Shortens amounts of 1000 or more with K, M or B and 2 decimals in the default locale; a
     * ",00" ending is cut off, otherwise one trailing zero. 1500 gives "1.5K" (or "1,5K").
     * Same rule as the render systems' private copies.
     */
    public static String checkDisplayMoney(long money) {
        if (money < 1000) {
            return Long.toString(money);
        }
        double temp = money;
        String unit = null;
        do {
            temp /= 1000;
            if (unit == null) {
                unit = "K";
            } else if (unit.equals("K")) {
                unit = "M";
            } else if (unit.equals("M")) {
                unit = "B";
            }
        } while (temp >= 1000);
        String result = String.format("%.2f", temp);
        if (result.endsWith(",00")) {
            result = result.substring(0, result.length() - 3);
        } else if (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        return result + unit;
    }
}
