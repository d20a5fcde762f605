/*
 * Holds the result of a verification call: a user id, an invoice token, a transaction id, a
 * product id and a credit status. The constructor sets each value once and the getters expose it.
 * None of the values is checked, so any of them may be null.
 */
package com.elvalia.payboxlib.api.inapp.datasource.remote.retrofit.model;

public final class InAppProductVerifyResponse {

  private final String user_id;
  private final String invoice_token;
  private final String transaction_id;
  private final String product_id;
  private final InAppProductCreditStatus credit;

  public InAppProductVerifyResponse(String user_id,
      String invoice_token,
      String transaction_id,
      String product_id,
      InAppProductCreditStatus credit) {
    this.user_id = user_id;
    this.invoice_token = invoice_token;
    this.transaction_id = transaction_id;
    this.product_id = product_id;
    this.credit = credit;
  }

  public final InAppProductCreditStatus getCredit() {
    return credit;
  }

  public final String getInvoice_token() {
    return invoice_token;
  }

  public final String getProduct_id() {
    return product_id;
  }

  public final String getTransaction_id() {
    return transaction_id;
  }

  public final String getUser_id() {
    return user_id;
  }
}
