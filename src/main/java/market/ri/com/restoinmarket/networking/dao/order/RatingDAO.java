/*
 * Rating model with an integer average read from note_avg and a comments string read from
 * comments.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingDAO implements Serializable {

    @SerializedName("note_avg")
    private Integer noteAvg;
    /**
     * No setter exists for comments; only Gson sets it, through the field.
     */
    private String comments;

    public Integer getNoteAvg () {
        return noteAvg;
    }

    public void setNoteAvg (Integer noteAvg) {
        this.noteAvg = noteAvg;
    }

    public String getComments () {
        return comments;
    }
}
