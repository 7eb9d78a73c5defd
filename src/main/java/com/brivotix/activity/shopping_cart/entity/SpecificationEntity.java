/*
 * Plain holder for an int code and one nested ObjectBean with a long id, a double sales price and
 * a specification name. Every getter and setter stores or returns the value as given, with no
 * checks and no defaults beyond Java's zero and null.
 */
package com.brivotix.activity.shopping_cart.entity;

public class SpecificationEntity {
    private int code;
    private ObjectBean object;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private long id;
        private double salesPrice;
        private String specificationName;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public double getSalesPrice() { return salesPrice; }
        public void setSalesPrice(double salesPrice) { this.salesPrice = salesPrice; }
        public String getSpecificationName() { return specificationName; }
        public void setSpecificationName(String specificationName) { this.specificationName = specificationName; }
    }
}
