/*
 * List of cart rows under object; each row mixes boxed and primitive fields with a select flag, so
 * one object carries both item data and selection state.
 */
package com.brivotix.fragment.entity;

import java.util.List;

/** Shopping cart entries; type (1..4) is set by the cart screen after loading. */
public class ShopCartCommEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Boxed, so both are null when never set, and unboxing a null amount, as in amount *
         * price, throws NullPointerException.
         */
        private Integer id, amount;
        /**
         * Primitive and 0 when unset, while productDetailId below is a Long that can be null, so a
         * missing detail id is told apart from 0.
         */
        private long productId;
        private Long productDetailId;
        /**
         * All three default to 0 when unset.
         */
        private int type, prescribeState, prescribeId;
        /**
         * A double, so 0.1 * 3 gives 0.30000000000000004, and totals built from it need rounding
         * for display.
         */
        private double price;
        private String specification, productName, productPic;
        /**
         * False by default, so a freshly built row starts unselected.
         */
        private boolean select;

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public long getProductId() { return productId; }
        public void setProductId(long productId) { this.productId = productId; }
        public Long getProductDetailId() { return productDetailId; }
        public void setProductDetailId(Long productDetailId) { this.productDetailId = productDetailId; }
        public Integer getAmount() { return amount; }
        public void setAmount(Integer amount) { this.amount = amount; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getPrescribeState() { return prescribeState; }
        public void setPrescribeState(int prescribeState) { this.prescribeState = prescribeState; }
        public int getPrescribeId() { return prescribeId; }
        public void setPrescribeId(int prescribeId) { this.prescribeId = prescribeId; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getSpecification() { return specification; }
        public void setSpecification(String specification) { this.specification = specification; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getProductPic() { return productPic; }
        public void setProductPic(String productPic) { this.productPic = productPic; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
