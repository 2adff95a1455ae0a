/*
 * Holds one category row with no setters: an id, an English name, seven translated names and an
 * image path. The database helper fills it in the order of its query columns, and the fields are
 * read back only through the getters.
 */
package com.prinonex.learnlanguage.model;

/**
 * A category of words: its English name, its name in the seven languages and its image, a path
 * under assets.
 */
public class Category {

    private int id;
    private String name;
    private String cfr, ces, cde, cit, ctur, crus, car;
    private String img;

    /**
     * Argument order follows the SELECT in getCategories; swapping two names here would show the
     * wrong language without any error.
     */
    public Category(int id, String name, String cfr, String ces, String cde, String cit, String ctur, String crus, String car, String img) {
        this.id = id;
        this.name = name;
        this.cfr = cfr;
        this.ces = ces;
        this.cde = cde;
        this.cit = cit;
        this.ctur = ctur;
        this.crus = crus;
        this.car = car;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCfr() {
        return cfr;
    }

    public String getCes() {
        return ces;
    }

    public String getCde() {
        return cde;
    }

    public String getCit() {
        return cit;
    }

    public String getCtur() {
        return ctur;
    }

    public String getCrus() {
        return crus;
    }

    public String getCar() {
        return car;
    }

    public String getImg() {
        return img;
    }
}
