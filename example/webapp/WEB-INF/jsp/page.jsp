<%@ page contentType="text/html;charset=UTF-8" import="com.framework.action.rule.TreeNodeVo" %>
<%!
	private String menu(TreeNodeVo node) {
		StringBuilder html = new StringBuilder();
		if (node != null && node.getChildren() != null) {
			html.append("<ul>");
			for (TreeNodeVo child : node.getChildren()) {
				html.append("<li><a href=\"").append(child.getMenuVo().getActionUrl()).append("\">")
						.append(child.getMenuVo().getMenuCName()).append("</a>").append(menu(child)).append("</li>");
			}
			html.append("</ul>");
		}
		return html.toString();
	}
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Page</title></head>
<body>
<p>Welcome ${user.userName} (${user.userType}, business ${user.businessId})</p>
<p>API host ${apiHost}, edition ${edition}</p>
<%= menu((TreeNodeVo) request.getAttribute("treeNodeVo")) %>
<p><a href="logout">Log out</a></p>
</body>
</html>
