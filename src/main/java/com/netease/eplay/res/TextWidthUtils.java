/*
 * Measures text width with chars up to 0xFF counted as 1 and all others as 2, and cuts text to a
 * width limit.
 */
package com.netease.eplay.res;

/**
 * 字符宽度工具
 */
public class TextWidthUtils {
    
    private TextWidthUtils(){}
    
    public static int measureWidth(CharSequence s) {
        int displayWidth = 0;
        if(s != null) {
            for(int i=0; i<s.length(); i++) {
                char c = s.charAt(i);
                boolean ascii = (c >= 0x00 && c <= 0xFF);
                displayWidth += ascii ? 1 : 2;
            }    
        }        
        return displayWidth;
    }
    
    public static CharSequence truncateToWidth(CharSequence s, int maxWidth) {
        if(s == null) 
            return null;
        if(maxWidth == 0) 
            return "";
        if(maxWidth < measureWidth(s)) {
            // No prefix longer than maxWidth chars can fit, since each char counts at least 1; for
            // "中文ab" with limit 3, "中文a" (5) and "中文" (4) fail and "中" (2) is returned.
            for(int i=Math.min(maxWidth, s.length()); i>=0; i--) {
                CharSequence sub = s.subSequence(0, i);
                int width = measureWidth(sub);
                if(width <= maxWidth)
                    return sub;
            }
            return "";
        }
        return s;
    }
}
