/*
 * Holds a slim invoice-title entry of just an id and a name, the form ApplyInit lists as
 * invoiceList. The full record with the same two fields is Invoice.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class InvoiceInit implements Serializable {

    private static final long serialVersionUID = -8371199204446168732L;

    private String            id;
    private String            invoiceName;

    public String getId() {
        return id;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }
}
