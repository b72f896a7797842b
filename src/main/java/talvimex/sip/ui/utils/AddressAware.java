package talvimex.sip.ui.utils;

/**
 * A view that types into or erases from the dialer's address box.
 */
public interface AddressAware {
	void setAddressWidget(AddressText address);
}
