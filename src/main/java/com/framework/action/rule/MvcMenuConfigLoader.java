/*
 * Parses mvcMenuConfig.xml from the context class loader into one menu tree per user type and an
 * index from action URL to menu bean, both kept in static maps. loadAllMenuFromConfigFile first
 * creates an empty root TreeNodeVo for each userType id under the root's userTypes element, or a
 * single mdefault root when there are none. It then passes each top-level element to makeTreeNode,
 * which recurses through menu-child elements and attaches one node per user type under the
 * matching parent. A non-empty cache makes later calls return at once.
 */
package com.framework.action.rule;

import com.pelvalin.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MvcMenuConfigLoader {
	/**
	 * 缓存的所有树节点信息 ，key=userType
	 */
	public static Map<String,TreeNodeVo> treeNodeCachMap = new HashMap<String,TreeNodeVo>();
	/**
	 * 缓存所有的url 对应的  menuVo
	 */
	public static Map<String,MenuVO> actionUrlMenuVoMap = new HashMap<String,MenuVO>();
	private static final String mdefault = "mdefault";
	/**
	 * Returns the mdefault root, which exists only when no user types were declared or one was
	 * declared with id mdefault; otherwise returns null.
	 */
	public static TreeNodeVo getDefaultTreeNodeVo(){
		if(treeNodeCachMap!=null&&treeNodeCachMap.containsKey(mdefault))
			return treeNodeCachMap.get(mdefault);
		else
			return null;
	}
	public static void loadAllMenuFromConfigFile() {
		// Makes loading a one-time step; to reload, this map must be emptied first.
		if(treeNodeCachMap!=null&&treeNodeCachMap.size()>0) return;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {
			// 禁止解析外部实体
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			try (InputStream in = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("mvcMenuConfig.xml")) {
				doc = docBuilder.parse(in);
			}
		} catch (Exception e) {
			// If parsing fails, the trace is printed and doc stays null, so the method returns
			// with both caches left empty.
			e.printStackTrace();
		}
		if (doc == null) {
			return;
		}

		Element root = doc.getDocumentElement();
		NodeList list = root.getChildNodes();
		if(list!=null){
			for(int i=0;i<list.getLength();i++){
				Node node = list.item(i);
				// Only userTypes elements register roots here; a duplicate id replaces the earlier
				// root with a fresh empty node.
				if(node.getNodeType()==Node.ELEMENT_NODE)
					if(node.getNodeName().equalsIgnoreCase("userTypes")){
						NodeList userTypesNodelist = node.getChildNodes();
						if (userTypesNodelist != null) {
							for (int j = 0; j < userTypesNodelist.getLength(); j++) {
								Node n = userTypesNodelist.item(j);
								if (n.getNodeType() == Node.ELEMENT_NODE) {
									Element userTypeElement = (Element) n;
									String userType = userTypeElement.getAttribute("id");
									treeNodeCachMap.put(userType, new TreeNodeVo());
								}
							}
						}
					}
			}
		}
		if (treeNodeCachMap != null && treeNodeCachMap.size() == 0) {// 如果没有设置任何userType那么就认为是默认
			treeNodeCachMap.put(MvcMenuConfigLoader.mdefault, new TreeNodeVo());
		}
		// Second pass over the same top-level children; makeTreeNode ignores any element not named
		// menu, including userTypes.
		if (list != null) {
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE){
					makeTreeNode(node,treeNodeCachMap);
				}
			}
		}
	}
	/**
	 * 可以完成除了 userTypes节点之外 其余节点得 树形数据结构，递归
	 * @param node
	 * @param parentTreeNodeMap 父节点
	 */
	private static void makeTreeNode(Node node,Map<String,TreeNodeVo> parentTreeNodeMap){
		// Each menu element yields one MenuVO, shared by one TreeNodeVo per user type.
		TreeNodeVo treedNode=null;
		if(node!=null&&node.getNodeName().equalsIgnoreCase("menu")){
			Element menu = (Element)node;
			String userTypes = menu.getAttribute("userTypes");
			NodeList menuAttributeList = menu.getChildNodes();
			List<String> userTypeList =null;
			if(StringUtils.isNotBlank(userTypes)) userTypeList =StringUtil.reverseJoinForStr(userTypes,",");
			// A menu element with no child nodes produces no MenuVO and no tree node.
			if(menuAttributeList !=null&& menuAttributeList.getLength()>0){
				MenuVO menuVo = new MenuVO();//本次menu规则节点生成的 MenuVO
				menuVo.setUserTypes(userTypes);
				Map<String,TreeNodeVo> currentTreeVoMap=null;//本次menu规则节点生成的  TreeNodeVo集合,用于后面的递归menu-child节点。
					if(parentTreeNodeMap!=null){
					currentTreeVoMap = new HashMap<String,TreeNodeVo>();
					// For example, userTypes="a,b" makes nodes for a and b, while a blank value
					// makes one node under mdefault.
					if(userTypeList==null||userTypeList.size()==0){//如果没有填写 userType
						if(userTypeList==null) userTypeList = new ArrayList<String>();
						userTypeList.add(MvcMenuConfigLoader.mdefault);
					}
					if(userTypeList!=null&&userTypeList.size()>0){//userTypes
						for(String userType:userTypeList){
							treedNode = new TreeNodeVo();//每个userType 都有一个自己的TreeNodeVo树形节点数据结构
							treedNode.setMenuVo(menuVo);
							// A node is linked only when the parent map holds that user type;
							// otherwise it still goes into currentTreeVoMap, so its own children
							// attach to it, but it hangs under no root.
							if(parentTreeNodeMap.containsKey(userType)){//表示存在上级节点
								TreeNodeVo parentTreeVo = parentTreeNodeMap.get(userType);
								List<TreeNodeVo> children = parentTreeVo.getChildren();
								if(children==null) children = new ArrayList<TreeNodeVo>();
								children.add(treedNode);
								parentTreeVo.setChildren(children);
								parentTreeNodeMap.put(userType, parentTreeVo);
							}
							currentTreeVoMap.put(userType, treedNode);
						}
					}else{//未设置userType
						treedNode = new TreeNodeVo();
						treedNode.setMenuVo(menuVo);
						
					}
				}
				for(int j=0;j<menuAttributeList.getLength();j++){//遍历menu 节点下的数据
					Node n = menuAttributeList.item(j);
					if(n.getNodeType()==Node.ELEMENT_NODE){
						Element menuElement = (Element)n;
						String nodeValue = menuElement.getTextContent();
						if(n.getNodeName().equalsIgnoreCase("cname")) 
							menuVo.setMenuCName(nodeValue);
						else if(n.getNodeName().equalsIgnoreCase("actionUrl")) {
							menuVo.setActionUrl(nodeValue);
							// A later menu with the same actionUrl replaces the earlier one in
							// this index.
							actionUrlMenuVoMap.put(nodeValue,menuVo); //加入url 对应的 menuVo
						}
						else if(n.getNodeName().equalsIgnoreCase("iconExpand")) 
							menuVo.setIconExpand(nodeValue);
						else if(n.getNodeName().equalsIgnoreCase("iconCollapse")) 
							menuVo.setIconCollapse(nodeValue);
						else if(n.getNodeName().equalsIgnoreCase("target")) 
							menuVo.setTarget(nodeValue);
						else if(n.getNodeName().equalsIgnoreCase("menu-child")){
							// Children recurse with this menu's per-type nodes as their parents;
							// whitespace text nodes fail the menu name check and are skipped.
							NodeList childMenuNode = n.getChildNodes();
							if(childMenuNode!=null&&childMenuNode.getLength()>0){//如果有子节点
								for(int k=0;k<childMenuNode.getLength();k++){
									makeTreeNode(childMenuNode.item(k),currentTreeVoMap);//递归
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Runs a load from the command line; the results live only in the static maps.
	 */
	public static void main(String args[]){
		loadAllMenuFromConfigFile();
	}
}
