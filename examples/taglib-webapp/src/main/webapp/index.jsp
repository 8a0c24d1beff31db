<%@ page contentType="text/html; charset=UTF-8" import="example.Equipment,java.util.Arrays" %>
<%@ taglib uri="urn:activator:inventory" prefix="inv" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%
    request.setAttribute("equipment", Arrays.asList(
        new Equipment("42", "Router R1", "active"),
        new Equipment("43", "Switch S1", "planned"),
        new Equipment("44", "Firewall F1", "retired")));
%>
<html>
<head><title>Inventory tags example</title></head>
<body>
<h3>Blocks</h3>
<div style="position:relative; height:160px">
<inv:wall width="420">
    <inv:block title="Site" width="200">Paris</inv:block>
    <inv:block title="Contact" shadow="false">NOC</inv:block>
</inv:wall>
</div>

<h3>Buttons</h3>
<inv:space>
    <inv:button value="Refresh" width="90" onclick="alert(\"refresh\")"/>
    <inv:button key="button.save" bundle="example" width="90" type="submit"/>
</inv:space>

<h3>Table</h3>
<inv:table id="equipmentTable" width="400">
    <inv:header>
        <inv:cell>Name</inv:cell>
        <inv:cell colspan="2">Status</inv:cell>
    </inv:header>
    <inv:row id="r1"><inv:cell>Router R1</inv:cell><inv:cell>active</inv:cell><inv:cell nobg="true">-</inv:cell></inv:row>
    <inv:separator><inv:cell colspan="3">Lab</inv:cell></inv:separator>
    <inv:row id="r2" selected="true"><inv:cell onclick="alert('S1')">Switch S1</inv:cell><inv:cell>planned</inv:cell><inv:cell>-</inv:cell></inv:row>
    <inv:row id="r3"><inv:cell>Firewall F1</inv:cell><inv:cell colspan="2">retired</inv:cell></inv:row>
</inv:table>

<h3>Decorators</h3>
<display:table name="equipment" uid="future" decorator="com.hp.ov.activator.inventory.taglib.displaytag.decorator.FutureGUITableDecorator">
    <display:column property="name"/>
    <display:column property="status"/>
</display:table>
<display:table name="equipment" uid="builder" decorator="com.hp.ov.activator.inventory.taglib.displaytag.decorator.InventoryBuilderTableDecorator">
    <display:column property="name"/>
    <display:column property="status"/>
</display:table>
<display:table name="equipment" uid="multi" decorator="com.hp.ov.activator.inventory.taglib.displaytag.decorator.MultiSelectTableDecorator">
    <display:column property="name"/>
    <display:column property="status"/>
</display:table>
<script>function onClickedRow(id) {} function openBranch(name) {}</script>
</body>
</html>
