/*
 * Editable user record that holds its lines, bid sections and supervision sections as tree Node
 * lists. Each getter rebuilds the matching integer ID lists from its Node list and returns the
 * node names joined by spaces. Because the getters write fields, the ID lists reflect the node
 * lists only after the matching getter has run.
 */
package com.biz.cddtfy.entity;

import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.Lists;

import java.util.List;

public class UserDataEntity {
    public long id;
    public String name;
    public String age;
    public String tel;
    public String idcard;
    public String statusEnum;
    public String code;
    public List<Node> lines;
    public List<Integer> lineIds;
    public String position;
    public String workType;
    public String workDetailType;
    public String birthday;
    public String homePlace;
    public String nation;
    public long orgId;
    public String companyName;
    public String companyCode;
    public String companyType;
    public String lwcompanyName;
    public boolean safetyAssistance;
    public List<Node> bidSections;
    public List<Integer> bidSectionIds;
    public List<Node> jlSectionList;
    public List<Integer> supervisionIds;
    public String personType;
    public Integer claimUserId;
    public String address;
    public String password;
    public String rePassword;
    public List<Integer> lineList;
    public String time;
    public List<Integer> bidSectionList;
    public boolean expand;

    /**
     * Creates the two mirror lists up front because getLine and getSection clear them without a
     * null check.
     */
    public UserDataEntity() {
        lineList = Lists.newArrayList();
        bidSectionList = Lists.newArrayList();
    }

    /**
     * Clears and refills lineList and lineIds from lines, creating lineIds first if it is null.
     * lines itself must be non-null, or the loop throws. Each name is followed by a space, so
     * nodes A and B give "A B " with a trailing space, and an empty list gives "".
     */
    public String getLine() {
        String s = "";
        lineList.clear();
        if (lineIds==null)
            lineIds = Lists.newArrayList();
        lineIds.clear();
        for (Node str : lines) {
            s += str.getName() + " ";
            lineList.add(str.getIdInt());
            lineIds.add(str.getIdInt());
        }
        return s;
    }
    /**
     * Follows the same pattern for supervision: refills supervisionIds from jlSectionList and
     * returns the names, each followed by a space. jlSectionList must be non-null.
     */
    public String getJLSection() {
        String s = "";
        if (supervisionIds==null)
            supervisionIds = Lists.newArrayList();
        supervisionIds.clear();
        for (Node str : jlSectionList) {
            s += str.getName() + " ";
            supervisionIds.add(str.getIdInt());
        }
        return s;
    }
    /**
     * Refills both bidSectionList and bidSectionIds from bidSections and returns the space-joined
     * names. bidSections must be non-null.
     */
    public String getSection() {
        String s = "";
        bidSectionList.clear();
        if (bidSectionIds==null)
            bidSectionIds = Lists.newArrayList();
        bidSectionIds.clear();
        for (Node str : bidSections) {
            s += str.getName() + " ";
            bidSectionList.add(str.getIdInt());
            bidSectionIds.add(str.getIdInt());
        }
        return s;
    }
}
