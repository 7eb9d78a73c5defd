/*
 * Maps the orderProductList reply: object holds productList, with one bean per order line.
 * ApplyForAfterSalesActivity reads each line's id, price, buySum and select flag. The same beans
 * are written to JSON and read back when AddRedactCommodityActivity edits the choice.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AfterSaleCommListEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() { return productList; }
        public void setProductList(List<ProductListBean> productList) { this.productList = productList; }

        public static class ProductListBean {
            /**
             * id is the line id. It is matched against the Intent's "id" to preselect a line and
             * is sent as "id" in applyAfter.
             */
            private int id, orderId, orderStatus;
            private double price;
            /**
             * buySum is the quantity as text. Callers turn it into an int (Utils.String2int)
             * before multiplying it by price.
             */
            private String productImg, productName, specification, buySum;
            /**
             * select is set by the app, not read from the first reply. It travels with the bean
             * through JSON, so the choice survives the trip to the edit screen and back.
             */
            private boolean select;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getOrderId() { return orderId; }
            public void setOrderId(int orderId) { this.orderId = orderId; }
            public int getOrderStatus() { return orderStatus; }
            public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getProductImg() { return productImg; }
            public void setProductImg(String productImg) { this.productImg = productImg; }
            public String getProductName() { return productName; }
            public void setProductName(String productName) { this.productName = productName; }
            public String getSpecification() { return specification; }
            public void setSpecification(String specification) { this.specification = specification; }
            public String getBuySum() { return buySum; }
            public void setBuySum(String buySum) { this.buySum = buySum; }
            public boolean isSelect() { return select; }
            public void setSelect(boolean select) { this.select = select; }
        }
    }
}
