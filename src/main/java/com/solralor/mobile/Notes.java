/*
 * Holds one note row: an id, a reference id and reference type, the note text and a timestamp.
 * NotesDao fills and reads it by column position 0 to 4. Unlike MenuLink and Person it carries no
 * Gson annotations, and all fields are object types so null marks an absent value.
 */
package com.solralor.mobile;

/**
 * Entity mapped to table "NOTES".
 */
public class Notes {

    private Long id;
    private Long reference_id;
    private Integer reference_type;
    private String text;
    private Long timestamp;

    public Notes() {
    }

    /**
     * Argument order follows columns 0 to 4, as NotesDao.readEntity passes them.
     */
    public Notes(Long id, Long reference_id, Integer reference_type, String text, Long timestamp) {
        this.id = id;
        this.reference_id = reference_id;
        this.reference_type = reference_type;
        this.text = text;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReference_id() {
        return reference_id;
    }

    public void setReference_id(Long reference_id) {
        this.reference_id = reference_id;
    }

    public Integer getReference_type() {
        return reference_type;
    }

    public void setReference_type(Integer reference_type) {
        this.reference_type = reference_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
