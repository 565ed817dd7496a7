/*
 * ORMLite entity for table tb_study, where each row holds a title, a time string and content that
 * are read and written through plain accessors.
 */
package com.pelvolix.hometeacher.sqlitedao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_study")
public class MyServiceStudyMessage {

    /**
     * The database generates this id on insert, and it identifies the row for later updates and
     * deletes.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "studytitle")
    private String studytitle;
    /**
     * Time is kept as text, so ordering by it compares strings, not dates.
     */
    @DatabaseField(columnName = "studytime")
    private String studytime;
    @DatabaseField(columnName = "studycontent")
    private String studycontent;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getStudytitle() {
        return studytitle;
    }
    public void setStudytitle(String studytitle) {
        this.studytitle = studytitle;
    }
    public String getStudytime() {
        return studytime;
    }
    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }
    public String getStudycontent() {
        return studycontent;
    }
    public void setStudycontent(String studycontent) {
        this.studycontent = studycontent;
    }

}
