package unnamed;

import com.syvetor.step.location.AddressBean;

/** The result of locating the user: the address found, or the failure code (1 denied, 2 locate failed, 3 IP locate failed). */
public interface AddressCallback {

    void onSuccess(AddressBean addressBean);

    void onFailure(int failure);
}
