package com.telvenor.fragement;

/**
 * The payment step of the cart's dialogs. FragmentPayment keeps a field of this type but pays
 * through Alipay directly, so the dialog has nothing of its own.
 */
public class PaymentDialogFragment extends ActionDialogFragment {
}
