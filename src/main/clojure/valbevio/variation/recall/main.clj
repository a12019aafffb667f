(ns valbevio.variation.recall.main
  "Recall of variant calls against a truth set, both read from VCF files."
  (:require [clojure.java.io :as io]
            [clojure.string :as str]))

(defn variants
  "The set of variants in the VCF file at path: one [CHROM POS REF allele]
  for each allele in each record's ALT column."
  [path]
  (with-open [r (io/reader path)]
    (set (for [line (line-seq r)
               :when (not (str/starts-with? line "#"))
               :let [[chrom pos _ ref alts] (str/split line #"\t")]
               allele (str/split alts #",")]
           [chrom pos ref allele]))))

(defn -main
  "Prints the share of the truth variants in TRUTH.vcf that CALLS.vcf holds."
  [& args]
  (if (= 2 (count args))
    (let [[truth calls] (map variants args)
          found (count (filter calls truth))]
      (println (format "recall %d/%d %.3f"
                       found (count truth) (/ (double found) (count truth)))))
    (println "usage: recall TRUTH.vcf CALLS.vcf")))
