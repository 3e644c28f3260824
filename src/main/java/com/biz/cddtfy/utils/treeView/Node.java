/*
 * Models one entry of a tree that can be walked both ways. Each node keeps a parentId string, a
 * level, a single parent link, a separate parents list, a children list, and checked, expanded and
 * checkbox flags for display. The static getNode helpers filter a flat list by level and parentId
 * to pick out top-level nodes or the children of one id. isParent and isParentCollapsed climb the
 * parent link recursively. Nothing here builds the links from ids, so callers connect nodes
 * through setParent and addNode.
 */
package com.biz.cddtfy.utils.treeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable
{

	public String parentId = null;

	public int level;

	public String id = null;
	public String code = null;

	/**
	 * 存放父节点
	 */
	private List<Node> parents = new ArrayList<>();

	/**
	 * 名字
	 */
	public String name;


	/**
	 * 父节点
	 */
	private Node parent = null;


	private List<Node> childrens = new ArrayList<>();
	/**
	 * 节点是否选择
	 */
	private boolean isChecked = false;

	/**
	 * 节点是否展开
	 */
	private boolean isExpand = true;


	private boolean hasCheckBox = true;

	public Node(String parentId, String id, String name)
	{
		this.name = name;
		this.parentId = parentId;
		this.id = id;
	}

	public Node(String parentId, String id, String name,String code) {
		this.name = name;
		this.parentId = parentId;
		this.id=id;
		this.code=code;
	}

	public String getCode() {
		return code;
	}

	public Node()
	{
	}

	public Node(String id, String name)
	{
		this.name = name;
		this.parentId = "";
		this.id = id;
	}

	/**
	 * The "全部" node has a null parentId and id, so isRoot reports true for it, and getIdInt and
	 * getIdLong return null.
	 */
	public static Node createAllNode(){
		return new Node(null,null,"全部");
	}


	public List<Node> getParents() {
		return parents;
	}

	/**
	 * Adds to the parents list rather than replacing it; a null argument or a node already present
	 * (by equals) is ignored.
	 */
	public void setParents(Node parents) {
		if(parents!=null) {
			if (!this.parents.contains(parents)) {
				this.parents.add(parents);
			}
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildrens() {
		return childrens;
	}

	public boolean isRoot(){
		// The two-argument constructor sets parentId to "", so such a node counts as root only
		// when its level is 1.
		return level==1||parentId==null;
	}


	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}

	public boolean isExplaned()
	{
		return isExpand;
	}

	public void setExplaned(boolean isExpand)
	{
		this.isExpand = isExpand;
	}

	public boolean hasCheckBox(){
		return hasCheckBox;
	}

	public void setHasCheckBox(boolean hasCheckBox){
		this.hasCheckBox = hasCheckBox;
	}

	public static List<Node> getNode(List<Node> treeNodes,int level,Long  id) {
		List<Node> node = new ArrayList<>();
		for (Node treeNode : treeNodes) {
			// Compares parentId with the decimal text of id, e.g. id 5 matches parentId "5" but
			// not "05".
			if(treeNode.level==level&&treeNode.parentId.equals(id+"")){
				node.add(treeNode);
			}
		}
		return node;
	}
	public static List<Node> getNode(List<Node> treeNodes) {
		List<Node> node = new ArrayList<>();
		for (Node treeNode : treeNodes) {
			if(treeNode.level==1){
				node.add(treeNode);
			}
		}
		return node;
	}
	/** name */
	public String getName()
	{
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public void addNode(Node node) {
		if (!childrens.contains(node)) {
			childrens.add(node);
		}
	}

	public void removeNode(Node node) {
		if (childrens.contains(node)) {
			childrens.remove(node);
		}
	}

	public void removeNode(int index) {
		childrens.remove(index);
	}

	public void clears() {
		childrens.clear();
	}

	public boolean isParent(Node parent)
	{
		if (this.parent == null)
			return false;
		if (this.parent.equals(parent))
			return true;
		// Recurses up the chain, so this is true for any ancestor, not only the direct parent.
		return this.parent.isParent(parent);
	}

	public int getLevel()
	{
		return level;
	}

	public boolean isParentCollapsed()
	{
		if (parent == null)
			return false;
		if (!parent.isExplaned())
			return true;
		// True as soon as any ancestor is collapsed, even if nearer ones are expanded.
		return parent.isParentCollapsed();
	}

	public boolean isLeaf()
	{
		return childrens.size() < 1;
	}

	public String getId()
	{
		return id;
	}

	public Integer getIdInt(){
		try{
			// trim allows surrounding spaces; any parse failure, including a null id, returns null
			// instead of throwing.
			return Integer.parseInt(id.trim());
		}catch(Exception e){
			return null;
		}
	}

	public Long getIdLong(){
		try{
			return Long.parseLong(id.trim());
		}catch(Exception e){
			return null;
		}
	}
	public String getParentId()
	{
		return parentId;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
