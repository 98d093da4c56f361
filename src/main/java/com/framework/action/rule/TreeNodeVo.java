/*
 * Pairs a MenuVO with a list of child nodes, with JSON mapping annotations for the BaseVo library.
 * Recursive helpers collect descendants and measure width and depth. Each helper treats a null or
 * empty children list as a leaf, which is the base case of every recursion.
 */
package com.framework.action.rule;

import com.pelvalin.vo.BaseVo;
import com.pelvalin.vo.annotation.JsonEntity;
import com.pelvalin.vo.annotation.JsonOneToMany;
import com.pelvalin.vo.annotation.JsonOneToOne;

import java.util.ArrayList;
import java.util.List;

@JsonEntity(name="treeNode")
public class TreeNodeVo extends BaseVo {
	@JsonOneToOne(name="menuVo",targetEntity="com.framework.action.rule.MenuVO")
	private MenuVO menuVo;
	@JsonOneToMany(name="children",targetEntity="com.framework.action.rule.TreeNodeVo")
	private List<TreeNodeVo> children; // 孩子节点
	public List<TreeNodeVo> getChildren() {
		return children;
	}
	public void setChildren(List<TreeNodeVo> children) {
		this.children = children;
	}
	/**
	 * Returns null for a leaf; otherwise lists all direct children first, then each non-leaf
	 * child's descendants in turn.
	 */
	public List<TreeNodeVo> getAllChildren(){//获取所有的孩子节点对象集合
        if(isLeaf()) return null;
        List<TreeNodeVo> list = new ArrayList<TreeNodeVo>();
        list.addAll(children);
        for(TreeNodeVo node : children){
        	if(!node.isLeaf()) list.addAll(node.getAllChildren());
        }
        return list;
    }
	/**
	 * Pre-order list that starts with this node, so even a leaf gives a one-element list rather
	 * than null.
	 */
	public List<TreeNodeVo> getAllTreeNodeList(){//获取所有的树节点对象集合（也包括自己）
        List<TreeNodeVo> list = new ArrayList<TreeNodeVo>();
        list.add(this);
        if(isLeaf()) return list;
        for(TreeNodeVo node : children){
          list.addAll(node.getAllTreeNodeList());
        }
        return list;
    }
	/**
	 * Counts leaves: a leaf has width 1, so a root whose two children hold 2 and 1 leaves has
	 * width 3.
	 */
	public int getTreeWidth(){//获取树节点这棵树的宽度。
	        if(isLeaf()) return 1;
	        int width = 0;
	        for(TreeNodeVo node : children){
	        	width += node.getTreeWidth();
	        }
	        return width;
    }
	/**
	 * Counts nodes on the longest path down: a lone node has depth 1, and a root with one level of
	 * children has depth 2.
	 */
	public int getTreeDepth(){//获取树节点这棵树的深度。	
        if(isLeaf()) return 1;
        int maxDepth=0;//最大深度
        for(TreeNodeVo node : children){
          int depth = node.getTreeDepth();
          if(depth > maxDepth) maxDepth = depth; 
        }
        maxDepth++;
        return maxDepth;
    }
	public boolean isLeaf() {
        if(children==null||children.size()==0)
          return true;
        else 
          return false;
    }
	public MenuVO getMenuVo() {
		return menuVo;
	}
	public void setMenuVo(MenuVO menuVo) {
		this.menuVo = menuVo;
	}
	public static void main(String[] args) throws NoSuchFieldException,
			SecurityException, InstantiationException, IllegalAccessException {
		 
	}

}
