/*
 * Carries three optional selection lists (users, departments and actors) plus a free type string,
 * with the action passed to EvBase. The six Ids/Names methods each flatten one list into a single
 * string. They append each element's value followed by a comma, so a non-empty result always ends
 * with a trailing comma, and a null or empty list yields an empty string. Setters store the
 * caller's list reference, so later changes to that list show up in these strings.
 */
package com.pridavo.oa.eventbus;

import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;

import java.util.List;

public class EvPeoDeptActor extends EvBase {

    public static final String ACTION_NOTICE_PEOS="action_notice_peos";
    public static final String ACTION_NOTICE_DEPTS="action_notice_depts";
    public static final String ACTION_NOTICE_ACTORS="action_notice_actors";
    private List<UserBean> peos;
    private List<UserDeptBean> depts;
    private List<UserActorBean> actors;

    public EvPeoDeptActor(String action) {
        super(action);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type is independent of the three lists, and none of the join methods reads it.
     */
    private String type;

    public List<UserBean> getPeos() {
        return peos;
    }

    public void setPeos(List<UserBean> peoList) {
        this.peos = peoList;
    }
    /**
     * Example: users with ids 3 and 7 give "3,7,". Splitting on commas leaves an empty last piece.
     * A null id becomes "null," through string concatenation, and a null element in the list
     * throws NullPointerException.
     */
    public String getPeoIds() {
        if(peos==null||peos.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<peos.size();i++){
            value.append(peos.get(i).getUserId()+",");
        }

        return  value.toString();
    }

    /**
     * Same join over user names. A name that itself contains a comma cannot be told apart from a
     * separator in the result.
     */
    public String getPeoNames() {
        if(peos==null||peos.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<peos.size();i++){
            value.append(peos.get(i).getUserName()+",");
        }
        return  value.toString();
    }
    public List<UserDeptBean> getDepts() {
        return depts;
    }

    public void setDepts(List<UserDeptBean> depts) {
        this.depts = depts;
    }

    /**
     * Joins each department's getDeptId value with a trailing comma, for example "12,40,".
     */
    public String getDeptIds() {
        if(depts==null||depts.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<depts.size();i++){
            value.append(depts.get(i).getDeptId()+",");
        }
        return  value.toString();
    }
    public String getDeptNames() {
        if(depts==null||depts.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<depts.size();i++){
            value.append(depts.get(i).getDeptName()+",");
        }
        return  value.toString();
    }
    public List<UserActorBean> getActors() {
        return actors;
    }

    public void setActors(List<UserActorBean> actors) {
        this.actors = actors;
    }

    /**
     * The actor "ids" come from getUserPriv, so this string lists each actor's getUserPriv value,
     * not a separate id field.
     */
    public String getActorIds() {
        if(actors==null||actors.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<actors.size();i++){
            value.append(actors.get(i).getUserPriv()+",");
        }
        return  value.toString();
    }
    /**
     * Joins each actor's getPrivName with a trailing comma, in the same order as getActorIds.
     */
    public String getActorNames() {
        if(actors==null||actors.size()==0){
            return  "";
        }
        StringBuffer value=new StringBuffer();
        for (int i=0;i<actors.size();i++){
            value.append(actors.get(i).getPrivName()+",");
        }
        return  value.toString();
    }
}
