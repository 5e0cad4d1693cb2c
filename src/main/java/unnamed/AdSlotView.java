/*
 * Abstract ad-slot loader built on the splash loader base. The constructor sets up the log key,
 * the placement id and a request handler, and later calls such as setPositionConfig pass their
 * state on to that handler.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public abstract class AdSlotView extends AbstractSplashAdLoader
{
    public PositionConfigBean positionConfig;
    public final String adKey;
    public RequestState requestState;
    
    public void setTimeout(final long timeout) {
        this.selected.setTimestamp(timeout);
    }
    
    @Override
    public boolean hasPendingRequest() {
        // Reports a pending request while no position config is set or the one set is empty.
        return this.positionConfig == null || this.positionConfig.isEmpty();
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }
    
    @Override
    public String getLogTag() {
        return this.adKey;
    }
    
    public void setPositionConfig(final PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
        // Keeps the local copy and the handler's copy in step, which relies on the handler the
        // constructor creates.
        this.requestHandler.setPositionConfig(this.positionConfig);
    }
    
    public AdSlotView(final RequestState requestState, final PositionConfigBean positionConfigBean) {
        super(requestState, positionConfigBean);
        this.adKey = StringDecoder.decode(new byte[0], new byte[0]) + this.adSource;
        this.positionId = StringDecoder.decode(new byte[0], new byte[0]);
        this.requestState = requestState;
        // Runs after positionId is assigned, so the load controller gets the new id.
        this.loadController.setPlacementId(this.positionId);
        this.requestHandler = new AdListLoader(this, positionConfigBean, requestState, this.isTimeout());
    }
}
