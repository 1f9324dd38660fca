/*
 * Holds six text fields for one event and is filled through setters after the empty constructor.
 * Title, description, date and place have getters; id and status have setters but no getters in
 * this class.
 */
package com.dorvador.parivar.model;

public class AgamiKaryakramModel {

    private String id;
    private String title;
    private String description;
    private String date;
    private String place;
    private String status;

    /**
     * The no-argument constructor lets the object be created empty and filled field by field.
     */
    public AgamiKaryakramModel(){}

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
