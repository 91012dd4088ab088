/*
 * Wraps one DOM node and presents it as a tree of Xao views. Each append or lookup returns a new
 * XaoImpl around a child node, so several views can share one node and see each other's changes.
 * New elements come from the wrapped node's owner document, so that node must belong to one. Typed
 * values are written as text with String.valueOf and parsed back from that text on read.
 */
package org.rendavio.android.apps.libs.xml.aop.xao.impl;

import java.util.ArrayList;
import java.util.List;

import org.rendavio.android.apps.libs.xml.aop.xao.Xao;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XaoImpl implements Xao{
	protected Node node;

	public XaoImpl(Node node){
		this.node = node;
	}

	public Xao appendChild(String tag){
		Node newChild = getOwnerDocument().createElement(tag);
		node.appendChild(newChild);
		return new XaoImpl(newChild);
	}

	/**
	 * The element is attached before its value is set: appendChild("age", "5") on <p/> gives
	 * <p><age>5</age></p> and returns a view of age.
	 */
	public Xao appendChild(String tag, String value){
		Node newChild = getOwnerDocument().createElement(tag);
		node.appendChild(newChild);
		Xao newChildXao = new XaoImpl(newChild);
		newChildXao.setValue(value);
		return newChildXao;
	}

	/**
	 * String.valueOf turns a null Integer into the text "null", so the element still gets a text
	 * child.
	 */
	public Xao appendChild(String tag, Integer value){
		String v = String.valueOf(value);
		return appendChild(tag, v);
	}

	public Xao appendChild(String tag, Boolean value){
		String v = String.valueOf(value);
		return appendChild(tag, v);
	}

	public Xao appendChild(String tag, Double value){
		String v = String.valueOf(value);
		return appendChild(tag, v);
	}

	/**
	 * Reuses the first child instead of adding another text node, so repeated calls overwrite
	 * rather than pile up.
	 */
	public void setValue(String value){
		Node firstChild = node.getFirstChild();
		if (firstChild == null){
			// an empty element gets a text node to hold the value
			node.appendChild(getOwnerDocument().createTextNode(value));
		}
		else{
			firstChild.setNodeValue(value);
		}
	}

	public void setValue(Integer i){
		String value = String.valueOf(i);
		this.setValue(value);
	}

	public void setValue(Double d){
		String value = String.valueOf(d);
		this.setValue(value);
	}

	public void setValue(Boolean b){
		String value = String.valueOf(b);
		this.setValue(value);
	}

	/**
	 * Searches direct children only, by exact node name, and returns the first match or null.
	 */
	public Xao findChildByName(String tag){
		Xao findNode = null;
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++){
			if (nodeList.item(i).getNodeName().equals(tag)){
				findNode = new XaoImpl(nodeList.item(i));
				break;
			}
		}
		return findNode;
	}

	/**
	 * Every child node kind is included, so whitespace text between elements appears as entries
	 * too.
	 */
	public List<Xao> findAllChildren(){
		NodeList nodeList = node.getChildNodes();
		ArrayList<Xao> al = new ArrayList<Xao>();
		for (int i = 0; i < nodeList.getLength(); i++)
			al.add(new XaoImpl(nodeList.item(i)));
		return al;
	}

	public List<Xao> findChildrenByName(String tag){
		NodeList nodeList = node.getChildNodes();
		ArrayList<Xao> al = new ArrayList<Xao>();
		for (int i = 0; i < nodeList.getLength(); i++){
			if (nodeList.item(i).getNodeName().equals(tag)){
				al.add(new XaoImpl(nodeList.item(i)));
			}
		}
		return al;
	}

	public String getName(){
		String value = null;
		try{
			value = node.getNodeName();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Joins the values of all children in document order; a childless node gives null, not "".
	 */
	public String getValue(){
		String value = null;
		try{
			if (node.getFirstChild() != null){
				String nodeValue = "";
				for (Node n = node.getFirstChild(); n != null; n = n
						.getNextSibling()){
					nodeValue += n.getNodeValue();
				}
				value = nodeValue;
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return value;
	}

	public Integer getValueAsInteger(){
		Integer i = null;
		try{
			// An empty node makes getValue return null, which parseInt rejects, so null is
			// returned.
			i = Integer.parseInt(getValue());
		}
		catch (Exception e){
			// not an integer, null is returned
		}
		return i;
	}

	public Double getValueAsDouble(){
		Double i = null;
		try{
			i = Double.parseDouble(getValue());
		}
		catch (Exception e){
			// not a number, null is returned
		}
		return i;
	}

	public Boolean getValueAsBoolean(){
		// parseBoolean gives true only for "true" in any letter case; null or other text gives
		// false.
		return Boolean.parseBoolean(getValue());
	}

	public Node getNode(){
		return this.node;
	}

	public void setNode(Node node){
		this.node = node;
	}

	@Override
	public Document getOwnerDocument(){
		return node.getOwnerDocument();
	}
}
