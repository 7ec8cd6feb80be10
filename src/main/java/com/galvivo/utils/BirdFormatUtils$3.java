package com.galvivo.utils;

import java.util.Comparator;

/**
 * Orders keys by integer value, so "100" sorts after "20" instead of before it as plain strings
 * would.
 */
final class BirdFormatUtils$3 implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        return compareNumeric((String)o, (String)t1);
    }

    /**
     * 让数字排序变得正常的比较方法
     */
    public  int compareNumeric(String o, String t1){
        int b1 = 0;
        int b2 = 0;
        try{
            b1 = Integer.parseInt(o);
        }catch(Exception e){
            try{
                Integer.parseInt(t1);
            }catch(Exception e2){
                return String.valueOf(o).compareTo(String.valueOf(t1));
            }
            return  1;
        }
        try{
            b2 = Integer.parseInt(t1);
        }catch(Exception e){
            return  -1;
        }
        return b1 - b2;
    }
}
