package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractScope {

    /**
     * Indicates that a function for which this effect is described in contract calls given [lambda] expression in place the specified number of times.
     * This information allows compiler to make conclusions about variable initialization and capturing them in lambdas.
     */
    @ContractsDsl
    public fun <R> callsInPlace(lambda: Function<R>, kind: InvocationKind = InvocationKind.UNKNOWN): ContractBuilder

    /**
     * Indicates that a function for which this effect is described in contract returns
     * value not equal to null (in particular, normally returns rather than throws exception).
     */
    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNullBuilder

    /**
     * Indicates that a function for which this effect is described in contract returns normally
     * or throws exception otherwise.
     */
    @ContractsDsl
    public fun returns(): ReturnsBuilder

    /**
     * Indicates that a function for which this effect is described in contract returns normally
     * and its return value is equal to specified [value] or throws exception otherwise.
     */
    @ContractsDsl
    public fun returns(value: Any?): ReturnsBuilder
}
