/*
 * Bean for one discover video entry, with public fields and a getter and setter for each. Both
 * paths touch the same field, so a direct write shows up in the getter immediately. Fields absent
 * from a reply stay null, or 0 for is_zan.
 */
package com.melneria.data;

public class DiscoverVideo {


    /**
     * id : 2
     * discover_group_id : 1
     * discover_pic : SBR.SHIPCLASS/xxxxxx
     * discover_video : SBR.SHIPCLASS/xxxxxx.mp4
     * play_num : 9975
     * zan_num : 169
     * comment_num : 31
     * is_zan : 1
     * student_name : 李小华
     * tch_pic : SBR.SHIPCLASS/xxxxx.jpg
     */
    public String tch_pic;
    /**
     * Like every field, readable directly or through its accessor; neither path validates.
     */
    public String id;
    public String discover_group_id;
    /**
     * Route-like picture reference kept as given, with no URL building here.
     */
    public String discover_pic;
    /**
     * Video reference string; the sample ends in .mp4, but nothing checks the format.
     */
    public String discover_video;
    /**
     * Counts are Strings ("9975" in the sample), so incrementing needs parse, add, format, e.g.
     * "9975" becomes "9976".
     */
    public String play_num;
    /**
     * Same String-count rule as play_num; code that adds one must write the new string back.
     */
    public String zan_num;
    /**
     * String count like the two above, parsed before any arithmetic.
     */
    public String comment_num;
    /**
     * The only int field; the sample sends 1 and an absent key leaves 0, so 0 cannot tell "not
     * set" from an explicit 0.
     */
    public int is_zan;
    public String student_name;
    /**
     * Not in the sample payload, so it stays null unless a reply includes it.
     */
    public String discover_content;
    /**
     * Also absent from the sample; callers should expect null.
     */
    public String td_name;

    /**
     * Returns the field as stored, possibly null.
     */
    public String getTch_pic() {
        return tch_pic;
    }

    /**
     * Plain overwrite with no check; null is accepted.
     */
    public void setTch_pic(String tch_pic) {
        this.tch_pic = tch_pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscover_group_id() {
        return discover_group_id;
    }

    public void setDiscover_group_id(String discover_group_id) {
        this.discover_group_id = discover_group_id;
    }

    public String getDiscover_pic() {
        return discover_pic;
    }

    public void setDiscover_pic(String discover_pic) {
        this.discover_pic = discover_pic;
    }

    public String getDiscover_video() {
        return discover_video;
    }

    public void setDiscover_video(String discover_video) {
        this.discover_video = discover_video;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Returns the raw int; any meaning of values other than 0 and 1 is left to callers.
     */
    public int getIs_zan() {
        return is_zan;
    }

    /**
     * Stores any int, not just 0 or 1.
     */
    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getDiscover_content() {
        return discover_content;
    }

    /**
     * Lets code fill the content that the sample reply never carries.
     */
    public void setDiscover_content(String discover_content) {
        this.discover_content = discover_content;
    }

    public String getTd_name() {
        return td_name;
    }

    /**
     * Same unchecked overwrite as the other setters.
     */
    public void setTd_name(String td_name) {
        this.td_name = td_name;
    }

}
