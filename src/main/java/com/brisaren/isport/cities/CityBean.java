package com.brisaren.isport.cities;

import java.util.List;

/**
 * 一个 array 数组, dict列表，string省市名称
 * 子列表 array 数组 dict列表 key市编号 string 市
 * 子列表 array 数组 dict列表 key区编号，string 区
 *
 **/
public class CityBean {

    public ArrayBeanX array;

    public static class ArrayBeanX {

        public List<DictBeanX> dict;


        /**
         * One province: string is its name, and array holds its cities, as the layout above
         * describes.
         */
        public static class DictBeanX {

            public String string;
            public ArrayBean array;

            public static class ArrayBean {


                public List<DictBean> dict;

                /**
                 * One city or district: key is its number, and string is its name.
                 */
                public static class DictBean {


                    public String key;
                    public String string;
                }
            }
        }
    }
}
