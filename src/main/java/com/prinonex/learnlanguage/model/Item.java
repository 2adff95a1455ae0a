/*
 * Holds one word row as the database helper reads it: the id, the text in eight language columns,
 * the joined category name and the favourite flag. Every field is fixed after construction except
 * the flag, which setFav can change in memory.
 */
package com.prinonex.learnlanguage.model;

/**
 * One word in English and the seven languages, with its category's name and its favourite flag,
 * kept as the text "0" or "1".
 */
public class Item {

    private int id;
    private String en, fr, es, de, it, tur, rus, ar;
    private String cat_name;
    private String fav;

    /**
     * Parameter order mirrors the column order of the helper's ITEMS query.
     */
    public Item(int id, String en, String fr, String es, String de, String it, String tur, String rus, String ar, String cat_name, String fav) {
        this.id = id;
        this.en = en;
        this.fr = fr;
        this.es = es;
        this.de = de;
        this.it = it;
        this.tur = tur;
        this.rus = rus;
        this.ar = ar;
        this.cat_name = cat_name;
        this.fav = fav;
    }

    public int getId() {
        return id;
    }

    public String getEn() {
        return en;
    }

    public String getFr() {
        return fr;
    }

    public String getEs() {
        return es;
    }

    public String getDe() {
        return de;
    }

    public String getIt() {
        return it;
    }

    public String getTur() {
        return tur;
    }

    public String getRus() {
        return rus;
    }

    public String getAr() {
        return ar;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getFav() {
        return fav;
    }

    /**
     * Changes only this object; the stored flag changes through the helper's UpdateFav.
     */
    public void setFav(String fav) {
        this.fav = fav;
    }
}
